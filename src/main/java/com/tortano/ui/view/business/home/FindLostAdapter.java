/*
 * Binds news items to a single lost-item row layout. onCreateViewHolder always returns the same
 * holder type, and onBindView copies the item's title, publish time and first picture into the
 * views cached by that holder.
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

public class FindLostAdapter extends AppAdapter<NewsItemBean> {

    public FindLostAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Views are looked up once in the constructor, after the superclass call that receives the
     * layout id, so binding only sets content.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mImgIV;
        private final AppCompatTextView mTypeTV;
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mTimeTV;
        private final View mLineV;

        private ViewHolder() {
            super(R.layout.zn_item_find_lost);
            mImgIV = findViewById(R.id.item_img_iv);
            mTypeTV = findViewById(R.id.item_type_tv);
            mTitleTV = findViewById(R.id.item_title_tv);
            mTimeTV = findViewById(R.id.item_time_tv);
            mLineV = findViewById(R.id.item_line_view);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean bean = getItem(position);

            mTypeTV.setText(bean.getTitle());

            mTitleTV.setText(bean.getTitle());
            mTimeTV.setText(bean.getPublishTime());
            // Visibility is set in both branches because holders are reused; an item without
            // pictures must hide an image that was shown for an earlier item. Only the first URL
            // is loaded.
            if (bean.getPicUrl().size() > 0) {
                mImgIV.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(bean.getPicUrl().get(0)).into(mImgIV);
            } else {
                mImgIV.setVisibility(View.GONE);
            }

        }
    }
}
