/*
 * Gson target for an upload result; both getters return an empty string when the field is absent.
 */
package com.tortano.ui.bean.feedback;

/**
 * 图片上传结果，JSON：{"state":"SUCCESS","url","title","original"}，这里只读 state 与 url
 */
public class FeedbackUploadBean {

    private String state;
    private String url;

    public String getState() {
        return state == null ? "" : state;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }
}
