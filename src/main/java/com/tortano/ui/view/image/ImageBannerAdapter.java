/*
 * Banner adapter for ModuleBean items; each page loads its item's img with Glide.
 */
package com.tortano.ui.view.image;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortano.R;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;

/**
 * 首页图片轮播：每页一张图片，图片的 tag 为跳转地址与图片地址的拼接
 */
public final class ImageBannerAdapter extends BaseQuickAdapter<ModuleBean, BaseViewHolder> {

    public ImageBannerAdapter() {
        super(R.layout.item_image_banner);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleBean item) {
        ImageView imageView = helper.getView(R.id.banner_img_iv);
        // The tag is redirect followed by img with no separator, e.g. "/a" and "b.png" give
        // "/ab.png".
        imageView.setTag(item.getRedirect() + item.getImg());
        GlideApp.with(mContext).load(item.getImg()).into(imageView);
    }
}
