/*
 * Binds news items to a single market row layout, with every row using the same holder. The holder
 * caches its views when it is constructed. In onBindView it fills a title, four lines built from
 * format string resources, and an optional first picture.
 */
package com.tortano.ui.view.business.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.view.business.news.NewsItemBean;

public class FindMarketAdapter extends AppAdapter<NewsItemBean> {
    public FindMarketAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mSortNameTV;
        private final AppCompatTextView mNameTimeTV;

        private final AppCompatTextView mAreaName;
        private final AppCompatTextView mPriceTV;

        private final View mLineV;

        private ViewHolder() {
            // All the ids looked up below belong to the market layout passed to the superclass
            // constructor.
            super(R.layout.zn_item_find_market);
            mImgIV = findViewById(R.id.item_img_iv);
            mTitleTV = findViewById(R.id.item_title_tv);
            mSortNameTV = findViewById(R.id.item_sort_name_tv);
            mNameTimeTV = findViewById(R.id.item_name_time_tv);
            mAreaName = findViewById(R.id.item_area_name_tv);
            mPriceTV = findViewById(R.id.item_price_tv);
            mLineV = findViewById(R.id.item_line_view);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean bean = getItem(position);

            mTitleTV.setText(bean.getTitle());
            // Three format resources take the title as their only argument. The name-and-time
            // resource takes the title and then the publish time, so its placeholders must follow
            // that order.
            mSortNameTV.setText(getString(R.string.common_market_type, bean.getTitle()));
            mAreaName.setText(getString(R.string.common_market_area, bean.getTitle()));
            mNameTimeTV.setText(getString(R.string.common_market_stu_time, bean.getTitle(), bean.getPublishTime()));
            mPriceTV.setText(getString(R.string.common_market_price, bean.getTitle()));

            // Both branches set visibility so that a reused holder does not keep the image state
            // of a previous item; only the first picture URL is loaded.
            if (bean.getPicUrl().size() > 0) {
                mImgIV.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(bean.getPicUrl().get(0)).into(mImgIV);
            } else {
                mImgIV.setVisibility(View.GONE);
            }
        }
    }
}
