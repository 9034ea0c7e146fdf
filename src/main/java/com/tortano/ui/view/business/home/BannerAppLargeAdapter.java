/*
 * Adapter for banner apps in a larger item layout, following the same holder pattern as
 * BannerAppItemAdapter. onBindView colours the name of the item at position 0 with colorPrimary
 * and every other name with color_333333, then shows the name and loads the icon with Glide.
 */
package com.tortano.ui.view.business.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;

public final class BannerAppLargeAdapter extends AppAdapter<HomeAppBean> {

    public BannerAppLargeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mNameTV;
        private final AppCompatImageView mIconIV;

        private ViewHolder() {
            super(R.layout.zn_item_home_banner_app_large);
            mNameTV = findViewById(R.id.name_tv);
            mIconIV = findViewById(R.id.icon_iv);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {
            HomeAppBean item = getItem(position);
            // Both branches set a colour because holders are recycled. A holder that once showed
            // position 0 would otherwise keep the highlight colour at any later position it is
            // bound to.
            if (position == 0) {
                mNameTV.setTextColor(getColor(R.color.colorPrimary));
            } else {
                mNameTV.setTextColor(getColor(R.color.color_333333));
            }
            mNameTV.setText(item.getName());
            // Each bind reloads the icon into mIconIV, so a reused holder never keeps an earlier
            // item's image.
            GlideApp.with(getContext())
                    .load(item.getIcon())
                    .into(mIconIV);
        }
    }
}
