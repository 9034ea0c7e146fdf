/*
 * Marks the app's Glide module so Glide's annotation processor generates GlideApp; manifest
 * parsing is off, so modules declared in the manifest are ignored.
 */
package com.tortano.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 全局配置，由它生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
