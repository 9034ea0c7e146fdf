/*
 * Single entry for image requests, returning the generated GlideApp request manager for a context.
 */
package com.tortano.http.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * 图片加载入口
 */
public final class ImageLoad {

    private ImageLoad() {
    }

    public static RequestManager with(Context context) {
        return GlideApp.with(context);
    }
}
