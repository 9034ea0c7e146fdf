/*
 * Shows a mixed list of news items in one adapter, choosing one of three row layouts for each
 * item. getItemViewType maps each item's type string to a view-type constant, and
 * onCreateViewHolder turns that constant into the matching holder. Each holder's onBindView then
 * fills its views from the item at the bound position. Every holder loads only the first picture
 * URL and hides its image view when the item has no pictures; the topic rows also hide the divider
 * under the last row.
 */
package com.tortano.ui.view.business.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.view.business.news.NewsItemBean;

public class FindLargeAdapter extends AppAdapter<NewsItemBean> {

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; both switches must use the
     * same values, or an item would be bound by a holder built for another layout.
     */
    private final int TYPE_LOST = 0;
    private final int TYPE_MARKET = 1;
    private final int TYPE_TOPIC = 2;

    public FindLargeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Each of the three listed type strings picks a layout; any other string falls through to
        // TYPE_LOST, so unlisted types still render in the lost layout.
        String type = getItem(position).getType();
        switch (type) {
            case "失物招领":
                return TYPE_LOST;
            case "学长学姐帮帮忙":
                return TYPE_TOPIC;
            case "跳蚤市场":
                return TYPE_MARKET;
        }
        return TYPE_LOST;
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type also builds the lost layout, which matches the fallback in
        // getItemViewType.
        switch (viewType) {
            case TYPE_LOST:
                return new ViewLostHolder();
            case TYPE_MARKET:
                return new ViewMarketHolder();
            case TYPE_TOPIC:
                return new ViewToppicHolder();
        }
        return new ViewLostHolder();
    }

    private final class ViewToppicHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mNameTV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mTimeTV;
        private final View mLineV;

        private ViewToppicHolder() {
            super(R.layout.zn_item_find_topic_large);
            mImgIV = findViewById(R.id.item_img_iv);
            mNameTV = findViewById(R.id.name_tv);
            mTitleTV = findViewById(R.id.title_tv);
            mTimeTV = findViewById(R.id.time_tv);
            mLineV = findViewById(R.id.item_line_view);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean bean = getItem(position);

            mNameTV.setText(bean.getTitle());
            mTitleTV.setText(bean.getTitle());
            mTimeTV.setText(bean.getPublishTime());
            // Both branches set visibility because a holder is reused across positions; without
            // the else, an image shown for an earlier item would carry over to an item that has no
            // pictures.
            if (bean.getPicUrl().size() > 0) {
                mImgIV.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(bean.getPicUrl().get(0)).into(mImgIV);
            } else {
                mImgIV.setVisibility(View.GONE);
            }
            // Hides the divider under the final row. With 5 items, position 4 equals getCount() -
            // 1 and gets no line, while positions 0 to 3 keep it.
            if (position == getCount() -1) {
                mLineV.setVisibility(View.GONE);
            } else {
                mLineV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for TYPE_MARKET rows; it fills a title, four lines from format string resources and
     * an optional image, and never changes the divider view's visibility.
     */
    private final class ViewMarketHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mSortNameTV;
        private final AppCompatTextView mNameTimeTV;

        private final AppCompatTextView mAreaName;
        private final AppCompatTextView mPriceTV;

        private final View mLineV;

        private ViewMarketHolder() {
            super(R.layout.zn_item_find_market_large);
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
            // Each line is built from a format string resource. Only the name-and-time line passes
            // a second argument, the publish time, after the title.
            mSortNameTV.setText(getString(R.string.common_market_type, bean.getTitle()));
            mAreaName.setText(getString(R.string.common_market_area, bean.getTitle()));
            mNameTimeTV.setText(getString(R.string.common_market_stu_time, bean.getTitle(), bean.getPublishTime()));
            mPriceTV.setText(getString(R.string.common_market_price, bean.getTitle()));

            if (bean.getPicUrl().size() > 0) {
                mImgIV.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(bean.getPicUrl().get(0)).into(mImgIV);
            } else {
                mImgIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for TYPE_LOST rows, which also receives every item whose type string is not listed.
     */
    private final class ViewLostHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mTypeTV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mTimeTV;
        private final View mLineV;

        private ViewLostHolder() {
            super(R.layout.zn_item_find_lost_large);
            mImgIV = findViewById(R.id.item_img_iv);
            mTypeTV = findViewById(R.id.item_type_tv);
            mTitleTV = findViewById(R.id.item_title_tv);
            mTimeTV = findViewById(R.id.item_time_tv);
            mLineV = findViewById(R.id.item_line_view);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean bean = getItem(position);

            mTypeTV.setText(bean.getTag());
            // An empty tag hides the badge. A non-empty tag shows it and, for the two values
            // listed, sets a coloured background. Any other non-empty tag keeps whatever
            // background the view already has, which on a reused holder may come from a previous
            // item.
            if (!TextUtils.isEmpty(bean.getTag())) {
                mTypeTV.setVisibility(View.VISIBLE);
                switch (bean.getTag()) {
                    case "招领":
                        mTypeTV.setBackgroundResource(R.drawable.bg_round_2_fd724f);
                        break;
                    case "失物":
                        mTypeTV.setBackgroundResource(R.drawable.bg_round_2_30af80);
                        break;
                }
            } else {
                mTypeTV.setVisibility(View.GONE);
            }


            mTitleTV.setText(bean.getTitle());
            mTimeTV.setText(bean.getPublishTime());
            // The image is requested before it is made visible here; the final state matches the
            // other holders.
            if (bean.getPicUrl().size() > 0) {
                GlideApp.with(getContext()).load(bean.getPicUrl().get(0)).into(mImgIV);
                mImgIV.setVisibility(View.VISIBLE);
            } else {
                mImgIV.setVisibility(View.GONE);
            }
        }
    }
}
