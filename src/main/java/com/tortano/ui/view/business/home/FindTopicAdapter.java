/*
 * Binds topic news items to a single row layout. One holder caches its views, and onBindView fills
 * the name, title and time text and the optional first picture from the item.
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

public class FindTopicAdapter extends AppAdapter<NewsItemBean> {
    public FindTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mNameTV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mTimeTV;
        private final View mLineV;

        /**
         * All lookups use ids from the topic layout passed to the superclass constructor.
         */
        private ViewHolder() {
            super(R.layout.zn_item_find_topic);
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
            // Visibility is set in both branches because holders are reused; without the else, an
            // item with no pictures would show the previous item's image. Only the first URL is
            // loaded.
            if (bean.getPicUrl().size() > 0) {
                mImgIV.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(bean.getPicUrl().get(0)).into(mImgIV);
            } else {
                mImgIV.setVisibility(View.GONE);
            }

        }
    }
}
