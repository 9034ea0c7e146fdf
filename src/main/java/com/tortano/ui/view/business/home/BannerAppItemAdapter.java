/*
 * Adapter for the apps inside one banner page, filled by BannerAppAdapter with a page's list.
 * onCreateViewHolder always returns the same holder type. That holder inflates its item layout and
 * caches its views once in the constructor. onBindView then writes the app's name and loads its
 * icon with Glide for the current position.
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

public final class BannerAppItemAdapter extends AppAdapter<HomeAppBean> {

    public BannerAppItemAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single item layout, so viewType is ignored.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mTagTV;
        private final AppCompatTextView mNameTV;
        private final AppCompatImageView mIconIV;

        private ViewHolder() {
            super(R.layout.zn_item_home_app_banner_item);
            mTagTV = findViewById(R.id.tag_tv);
            mNameTV = findViewById(R.id.name_tv);
            mIconIV = findViewById(R.id.icon_iv);
        }

        /**
         * The request returned by Glide's into() is not kept, so the CheckResult lint warning is
         * suppressed.
         */
        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {
            // Loading into mIconIV on every bind replaces any icon a recycled holder still showed.
            HomeAppBean item = getItem(position);
            mNameTV.setText(item.getName());
            GlideApp.with(getContext())
                    .load(item.getIcon())
                    .into(mIconIV);
        }
    }
}
