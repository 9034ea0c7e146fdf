/*
 * Holds one feedback history entry: text fields filled from JSON (three through snake_case names
 * via Gson's SerializedName), a list of picture strings, and a local isShowMore flag. Getters and
 * setters turn null into an empty string or empty list, so callers never get null even when JSON
 * or a Parcel left a field unset. The bean is passed between components as a Parcelable, and the
 * Parcel constructor and readFromParcel read fields in exactly the order writeToParcel writes
 * them.
 */
package com.tortano.ui.view.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortano.http.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryBean implements Parcelable {

    private String id;
    private String type;
    private String content;

    @SerializedName("create_time")
    private String createTime;

    private String status;

    @SerializedName("reply_time")
    private String replyTime;

    @SerializedName("reply_content")
    private String replyContent;
    private List<String> picture;

    /**
     * Not server data; it holds an expand state for display, but it is still written to the Parcel
     * and, lacking transient, also shows up in toString's JSON.
     */
    private boolean isShowMore = false;


    public FeedbackHistoryBean() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side shifts
     * every later value. Strings read here can stay null, since this path skips the setters' null
     * substitution.
     */
    protected FeedbackHistoryBean(Parcel in) {
        id = in.readString();
        type = in.readString();
        content = in.readString();
        createTime = in.readString();
        status = in.readString();
        replyTime = in.readString();
        replyContent = in.readString();
        picture = in.createStringArrayList();
        // The boolean travels as a byte, 1 for true and 0 for false, matching the write below.
        isShowMore = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild single beans and arrays of beans
     * from a Parcel.
     */
    public static final Creator<FeedbackHistoryBean> CREATOR = new Creator<FeedbackHistoryBean>() {
        @Override
        public FeedbackHistoryBean createFromParcel(Parcel in) {
            return new FeedbackHistoryBean(in);
        }

        @Override
        public FeedbackHistoryBean[] newArray(int size) {
            return new FeedbackHistoryBean[size];
        }
    };

    @Override
    public String toString() {
        // Serializes the whole bean with the shared Gson instance, so the result is JSON text.
        return GsonUtil.getGson().toJson(this);
    }


    public String getId() {
        return null == id ? "" : id;
    }

    public void setId(String id) {
        this.id = null == id ? "" : id;
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public void setType(String type) {
        this.type = null == type ? "" : type;
    }

    public String getContent() {
        return null == content ? "" : content;
    }

    public void setContent(String content) {
        this.content = null == content ? "" : content;
    }

    public String getCreateTime() {
        return null == createTime ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = null == createTime ? "" : createTime;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public void setStatus(String status) {
        this.status = null == status ? "" : status;
    }

    public String getReplyTime() {
        return null == replyTime ? "" : replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = null == replyTime ? "" : replyTime;
    }

    public String getReplyContent() {
        return null == replyContent ? "" : replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = null == replyContent ? "" : replyContent;
    }

    public List<String> getPicture() {
        // When the field is null, a fresh empty list is returned but not stored, so adding to it
        // leaves the bean unchanged.
        return null == picture ? new ArrayList<>() : picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = null == picture ? new ArrayList<>() : picture;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeString(status);
        dest.writeString(replyTime);
        dest.writeString(replyContent);
        dest.writeStringList(picture);
        dest.writeByte((byte) (isShowMore ? 1 : 0));
    }

    /**
     * Refills an existing bean in the same order as the constructor; keep all three field
     * sequences in step.
     */
    public void readFromParcel(Parcel source) {
        id = source.readString();
        type = source.readString();
        content = source.readString();
        createTime = source.readString();
        status = source.readString();
        replyTime = source.readString();
        replyContent = source.readString();
        picture = source.createStringArrayList();
        isShowMore = source.readByte() != 0;
    }

}
