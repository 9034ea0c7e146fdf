/*
 * Adapter for a feed of NewsItemBean entries that picks one of three layouts from each item's type
 * string. "跳蚤市场" gets the market layout, "学长学姐帮帮忙" the topic layout, and any other value the
 * lost-and-found layout. getItemViewType maps the string to an int constant and onCreateViewHolder
 * maps that int to a holder, so the two switches must stay in step. Each holder shows the first
 * picture URL with Glide when one exists and hides the image otherwise.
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

public class FindAdapter extends AppAdapter<NewsItemBean> {

    /**
     * These constants are the view-type ids passed between getItemViewType and onCreateViewHolder;
     * their values only need to be distinct.
     */
    private final int TYPE_LOST = 0;       //失物招领
    private final int TYPE_MARKET = 1;   //跳蚤市场
    private final int TYPE_TOPIC = 2;    //学长学姐帮帮忙

    public FindAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A null type makes the string switch throw NullPointerException. Any unrecognised
        // non-null value falls to TYPE_LOST.
        String type = getItem(position).getType();
        switch (type){
            case "跳蚤市场": return TYPE_MARKET;
            case "学长学姐帮帮忙": return TYPE_TOPIC;
            default: return TYPE_LOST;  //默认是招领
        }
    }

    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown viewType also falls back to the lost holder, mirroring the default in
        // getItemViewType.
        switch (viewType){
            case TYPE_MARKET: return new ViewMarketHolder();
            case TYPE_TOPIC: return new ViewToppicHolder();
            default: return new ViewLostHolder();
        }
    }

    private final class ViewToppicHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mNameTV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mTimeTV;
        private final View mLineV;

        private ViewToppicHolder() {
            super(R.layout.zn_item_find_topic);
            mImgIV = findViewById(R.id.item_img_iv);
            mNameTV = findViewById(R.id.name_tv);
            mTitleTV = findViewById(R.id.title_tv);
            mTimeTV = findViewById(R.id.time_tv);
            mLineV = findViewById(R.id.item_line_view);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean item = getItem(position);
            mNameTV.setText(item.getTitle());
            mTitleTV.setText(item.getTitle());
            mTimeTV.setText(item.getPublishTime());
            // getPicUrl must not be null. An empty list hides the image so a recycled holder does
            // not show an earlier item's picture.
            if (item.getPicUrl().size() > 0) {
                mImgIV.setVisibility(View.VISIBLE);
                GlideApp.with(getContext())
                        .load(item.getPicUrl().get(0))
                        .into(mImgIV);
            } else {
                mImgIV.setVisibility(View.GONE);
            }
            // The divider is hidden only under the last item; with 5 items, position 4 has no line
            // and positions 0 to 3 do.
            if (position == getCount() - 1) {
                mLineV.setVisibility(View.GONE);
            } else {
                mLineV.setVisibility(View.VISIBLE);
            }
        }

    }

    private final class ViewMarketHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mSortNameTV;
        private final AppCompatTextView mNameTimeTV;
        private final AppCompatTextView mAreaName;
        private final AppCompatTextView mPriceTV;
        private final View mLineV;

        private ViewMarketHolder() {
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
            NewsItemBean item = getItem(position);
            mTitleTV.setText(item.getTitle());
            // Each label is filled from a string resource format with the item's values, so its
            // wording and layout live in the resources.
            mSortNameTV.setText(getString(R.string.common_market_type, item.getTitle()));
            mAreaName.setText(getString(R.string.common_market_area, item.getTitle()));
            mNameTimeTV.setText(getString(R.string.common_market_stu_time, item.getTitle(), item.getPublishTime()));
            mPriceTV.setText(getString(R.string.common_market_price, item.getTitle()));

            // Only the first URL is shown; the visibility is set on both branches because holders
            // are reused across items.
            if (item.getPicUrl().size() > 0) {
                mImgIV.setVisibility(View.VISIBLE);
                GlideApp.with(getContext())
                        .load(item.getPicUrl().get(0))
                        .into(mImgIV);
            } else {
                mImgIV.setVisibility(View.GONE);
            }

        }

    }

    private final class ViewLostHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mTypeTV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mTimeTV;
        private final View mLineV;

        private ViewLostHolder() {
            super(R.layout.zn_item_find_lost);

            mImgIV = findViewById(R.id.item_img_iv);
            mTypeTV = findViewById(R.id.item_type_tv);
            mTitleTV = findViewById(R.id.item_title_tv);
            mTimeTV = findViewById(R.id.item_time_tv);
            mLineV = findViewById(R.id.item_line_view);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean item = getItem(position);
            // The tag text is set before the check, and an empty or null tag hides the badge
            // entirely.
            mTypeTV.setText(item.getTag());
            if (!TextUtils.isEmpty(item.getTag())) {
                mTypeTV.setVisibility(View.VISIBLE);
                // "招领" and "失物" get their own backgrounds; any other tag leaves the badge's
                // current background unchanged.
                switch (item.getTag()) {
                    case "招领":
                        mTypeTV.setBackgroundResource(R.drawable.bg_round_2_fd724f);
                        break;
                    case "失物":
                        mTypeTV.setBackgroundResource(R.drawable.bg_round_2_30af80);
                        break;
                    default:
                        break;
                }
            } else {
                mTypeTV.setVisibility(View.GONE);
            }
            mTitleTV.setText(item.getTitle());
            mTimeTV.setText(item.getPublishTime());

            // The image is loaded before it is made visible; an empty picture list hides it,
            // matching the other holders.
            if (item.getPicUrl().size() > 0) {
                GlideApp.with(getContext())
                        .load(item.getPicUrl().get(0))
                        .into(mImgIV);
                mImgIV.setVisibility(View.VISIBLE);
            } else {
                mImgIV.setVisibility(View.GONE);
            }

        }

    }

}
