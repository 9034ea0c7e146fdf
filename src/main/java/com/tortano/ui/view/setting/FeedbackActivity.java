/*
 * Collects a feedback report: the user picks one of three category buttons, types text, attaches
 * up to nine images, and submits it through the system presenter. The image grid is backed by
 * imageUrlList, whose last entry is an empty placeholder that draws the add button, so picture
 * indices run from zero to size minus two. On submit the non-empty paths become files, which are
 * uploaded one at a time. Each upload success records the returned URL and starts the next upload,
 * and the feedback is committed only once the queue is empty. After commit success a message is
 * shown and the screen closes after a delay.
 */
package com.tortano.ui.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tortano.R;
import com.tortano.aop.SingleClick;
import com.tortano.app.AbsActivity;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.base.BaseDialog;
import com.tortano.http.glide.GlideApp;
import com.tortano.manager.InputTextManager;
import com.tortano.other.PermissionCallback;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.bean.feedback.FeedbackUploadBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.dialog.MessageDialog;
import com.tortano.ui.view.image.ImagePreviewActivity;
import com.tortano.ui.view.image.ImageSelectActivity;
import com.tortano.util.ResourcesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, child-click and item-click listener for the image grid, and as the
 * presenter's view, so upload and commit results come back to the callbacks below.
 */
public final class FeedbackActivity extends AbsActivity
        implements BaseAdapter.OnChildClickListener, BaseAdapter.OnItemClickListener, ISystemContract.IView {

    /**
     * Created in addPresenters and registered with the base class, which is why it can be used
     * from initData onward.
     */
    ISystemContract.Presenter mSystemContract;

    AppCompatTextView functionTV;
    AppCompatTextView adviceTV;
    AppCompatTextView feedbackTV;
    AppCompatEditText contentET;
    RecyclerView imageRV;
    AppCompatTextView confirmTV;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform rejects the start.
        if (!(context instanceof Activity)) {
            //如果不是从 Activity 中启动的，请加上新任务栈的标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        mSystemContract = new SystemContractImpl();
        addToPresenters(mSystemContract);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_feedback;
    }

    @Override
    protected void initView() {
        // Feedback can be opened without the token check the base activity would otherwise run.
        mIsNeedCheckToken = false;
        functionTV = findViewById(R.id.activity_feedback_function_tv);
        adviceTV = findViewById(R.id.activity_feedback_advice_tv);
        feedbackTV = findViewById(R.id.activity_feedback_feedback_tv);
        contentET = findViewById(R.id.activity_feedback_content_et);
        imageRV = findViewById(R.id.activity_feedback_image_rv);
        confirmTV = findViewById(R.id.activity_feedback_confirm_tv);

        setOnClickListener(functionTV, adviceTV, feedbackTV, confirmTV);
        setOnClickListener(R.id.feedback_history_sb);
        // Ties confirmTV to contentET through InputTextManager, which governs the submit button
        // from the typed text.
        InputTextManager.with(this).addView(contentET).setMain(confirmTV).build();
    }

    @Override
    protected void initData() {
        mAdapter = new ImageAdapter(this);
        mAdapter.setOnChildClickListener(R.id.item_activity_feedback_content_iv, this);
        mAdapter.setOnChildClickListener(R.id.item_activity_feedback_delete_iv, this);
        mAdapter.setOnItemClickListener(this);
        imageRV.setAdapter(mAdapter);

        // All three lists are created here rather than at declaration, so every method that
        // touches them must run after initData.
        imageUrlList = new ArrayList<>();
        uploadFileUrlList = new ArrayList<>();
        uploadFileList = new ArrayList<>();

        // Trailing empty entry is the "add image" slot
        imageUrlList.add("");
        mAdapter.setData(imageUrlList);

        // Simulates a tap on the first category so a type is selected and highlighted before the
        // user does anything.
        onClick(functionTV);
    }

    /**
     * Holds the category label sent with the feedback and shown in the success message; the three
     * category clicks overwrite it.
     */
    String type = "";

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_feedback_function_tv:
                type = "功能异常";
                // Every category click first resets all three buttons to the unselected style, so
                // only the tapped one ends up highlighted.
                setDefaultSelect();
                setSelect(functionTV);
                break;
            case R.id.activity_feedback_advice_tv:
                type = "产品建议";
                setDefaultSelect();
                setSelect(adviceTV);
                break;
            case R.id.activity_feedback_feedback_tv:
                type = "其他问题";
                setDefaultSelect();
                setSelect(feedbackTV);
                break;
            case R.id.activity_feedback_confirm_tv:
                commit();
                break;
            case R.id.feedback_history_sb:
                mOpenActivityManager.openApp(new ModuleBean("历史反馈记录", "https://portal.example/site/page/feedbackHistory"));
                break;
            default:
                break;
        }
    }

    private void setDefaultSelect() {
        functionTV.setTextColor(ResourcesUtil.getColor(R.color.color_DEDEDE));
        functionTV.setBackgroundResource(R.drawable.zn_bg_feedback_n);

        adviceTV.setTextColor(ResourcesUtil.getColor(R.color.color_DEDEDE));
        adviceTV.setBackgroundResource(R.drawable.zn_bg_feedback_n);

        feedbackTV.setTextColor(ResourcesUtil.getColor(R.color.color_DEDEDE));
        feedbackTV.setBackgroundResource(R.drawable.zn_bg_feedback_n);
    }

    private void setSelect(TextView textView) {
        textView.setTextColor(ResourcesUtil.getColor(R.color.colorPrimary));
        textView.setBackgroundResource(R.drawable.zn_bg_feedback_s);
        // Tints the selected background with the primary color, drawing over the drawable's own
        // pixels with SRC_ATOP.
        textView.getBackground().setColorFilter(ResourcesUtil.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    ImageAdapter mAdapter;
    /**
     * Upper bound on attached pictures, not counting the add placeholder.
     */
    final int maxImage = 9;

    /**
     * Server URLs returned by each image upload, in upload order; sent with the commit.
     */
    ArrayList<String> uploadFileUrlList;

    /**
     * Queue of files still waiting to upload; the head is the file currently in flight.
     */
    ArrayList<File> uploadFileList;

    /**
     * Local picture paths followed by one empty string for the add slot, so its size is the
     * picture count plus one.
     */
    ArrayList<String> imageUrlList;

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        switch (childView.getId()) {
            case R.id.item_activity_feedback_content_iv:
                // The last position is the add slot, so tapping it starts picking images instead
                // of opening a preview.
                if (position == imageUrlList.size() - 1) {
                    // Picking goes straight ahead only if storage access is already granted;
                    // otherwise a dialog explains why and asks first.
                    if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
                        requestImageSelect();
                    } else {
                        new MessageDialog.Builder(getActivity())
                                .setMessage(R.string.common_permission_hint_storage_for_feedback)
                                .setConfirm(R.string.common_web_location_permission_allow)
                                .setCancel(R.string.common_web_location_permission_reject)
                                .setCancelable(false)
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        XXPermissions.with(getActivity())
                                                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                                .request(new PermissionCallback() {
                                                    @Override
                                                    public void onGranted(List<String> permissions, boolean all) {
                                                        // Selection starts only when every requested
                                                        // permission was granted; a partial grant does
                                                        // nothing.
                                                        if (all) {
                                                            requestImageSelect();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDenied(List<String> permissions, boolean never) {
                                                        super.onDenied(permissions, never);
                                                        toast(R.string.common_permission_hint_storage_for_feedback_no);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        toast(R.string.common_permission_hint_storage_for_feedback_no);
                                    }
                                }).show();
                    }
                } else {
                    openImageActivity(position);
                }
                break;
            case R.id.item_activity_feedback_delete_iv:
                // Deletion needs a confirmation; the position captured here is the one removed
                // from the adapter.
                new MessageDialog.Builder(getContext())
                        .setMessage("是否要删除这张图片")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(dialog -> mAdapter.removeItem(position))
                        .show();
                break;
            default:
                break;
        }
    }

    private void requestImageSelect() {
        // The count passed is how many more pictures fit. Example: three pictures plus the slot
        // gives size 4, and 9 - 4 + 1 = 6 more allowed.
        ImageSelectActivity.start(this, maxImage - imageUrlList.size() + 1, list -> {
            // New paths go in just before the placeholder, so the add slot stays last.
            imageUrlList.addAll(imageUrlList.size() - 1, list);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the add slot via the item listener is ignored; only real pictures open a
        // preview.
        if (position != imageUrlList.size() - 1) {
            openImageActivity(position);
        }
    }

    private void openImageActivity(int position) {
        // Copies the list so removing the placeholder below does not touch the adapter's data.
        ArrayList<String> images = new ArrayList<>();
        images.addAll(imageUrlList);
        // Drops the trailing add slot so the preview index points to the same picture as the list
        // position.
        images.remove(images.size() - 1);
        ImagePreviewActivity.start(this, images, position);
    }

    /**
     * Clears both lists first, so resubmitting after a partial upload starts over from the current
     * pictures.
     */
    @SingleClick
    private void commit() {
        uploadFileUrlList.clear();
        uploadFileList.clear();
        for (String url : imageUrlList) {
            // Skips the empty placeholder, so only real paths are uploaded.
            if (!TextUtils.isEmpty(url))
                uploadFileList.add(new File(url));
        }

        // Images are uploaded one by one; the feedback is committed after the last one
        if (uploadFileList.size() > 0) {
            mSystemContract.uploadFeedbackImage(uploadFileList.get(0));
        } else {
            // With no pictures the feedback is committed at once with an empty URL list.
            mSystemContract.commitFeedback(type, contentET.getText().toString().trim(), new ArrayList<>());
        }
    }


    @Override
    public void uploadFeedbackImageSuccess(FeedbackUploadBean bean) {
        uploadFileUrlList.add(bean.getUrl());
        uploadFileList.remove(0);
        if (uploadFileList.size() > 0) {
            mSystemContract.uploadFeedbackImage(uploadFileList.get(0));
        } else {
            mSystemContract.commitFeedback(type, contentET.getText().toString().trim(), uploadFileUrlList);
        }
    }

    @Override
    public void commitFeedbackSuccess() {
        onConfirm(getString(R.string.feedback_commit_success, type));
        // Closes the screen 1500 ms after the success message, giving the user time to read it.
        postDelayed(() -> finish(), 1500);
    }

    /**
     * Grid adapter for the picture paths plus the trailing add slot.
     */
    public final class ImageAdapter extends AppAdapter<String> {

        public ImageAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        @Override
        protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // Lays the pictures out four per row.
            return new GridLayoutManager(context, 4);
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final AppCompatImageView contentIV;
            private final AppCompatImageView deleteIV;

            private ViewHolder() {
                super(R.layout.zn_item_activity_feedback);
                contentIV = findViewById(R.id.item_activity_feedback_content_iv);
                deleteIV = findViewById(R.id.item_activity_feedback_delete_iv);
            }

            @Override
            public void onBindView(int position) {
                // Every position except the last shows a picture with its delete button; the last
                // shows the add image with no delete button, so the placeholder cannot be deleted.
                if (position != getItemCount() - 1) {
                    GlideApp.with(getContext())
                            .load(getItem(position))
                            .into(contentIV);
                    deleteIV.setVisibility(View.VISIBLE);
                } else {
                    GlideApp.with(getContext())
                            .load(R.drawable.a_bg_feedback_add_img)
                            .into(contentIV);
                    deleteIV.setVisibility(View.GONE);
                }

                // Positions 0 to 8 hold the nine allowed pictures. When nine are attached, the add
                // slot sits at position 9 and is hidden, so no more can be picked.
                if (position > 8)
                    itemView.setVisibility(View.GONE);
                else
                    itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
