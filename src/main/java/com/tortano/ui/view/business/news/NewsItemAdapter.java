/*
 * Binds NewsItemBean rows to the zn_item_news_1 layout: title, publish time and source text, plus
 * the first picture when there is one. Each holder finds its views once in its constructor.
 * onBindView then fills them for a position, hiding the source divider when the source is empty,
 * the picture card when there are no pictures, and the bottom divider on the last row.
 */
package com.tortano.ui.view.business.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;

/**
 *    desc   : 资讯列表
 */
public final class NewsItemAdapter extends AppAdapter<NewsItemBean> {

    public NewsItemAdapter(Context context) {
        super(context);
    }

    @Override
    public NewsItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, whose constructor supplies the layout.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mResourceTV;
        private final AppCompatTextView mTimeTV;
        private final CardView mImgCV;
        private final AppCompatImageView mImgIV;
        private final View mLineV;
        private final View mSourceLineV;

        private ViewHolder() {
            super(R.layout.zn_item_news_1);

            mTitleTV = findViewById(R.id.title_tv);
            mResourceTV = findViewById(R.id.resource_tv);
            mTimeTV = findViewById(R.id.time_tv);
            mImgCV = findViewById(R.id.img_cv);
            mImgIV = findViewById(R.id.img_iv);
            mLineV = findViewById(R.id.line_v);
            mSourceLineV = findViewById(R.id.resource_line_v);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean newsItemBean = getItem(position);
            mTitleTV.setText(newsItemBean.getTitle());
            mTimeTV.setText(newsItemBean.getPublishTime());
            mResourceTV.setText(newsItemBean.getResource());
            // getResource returns an empty string for null, so this check covers both missing and
            // blank sources.
            if (TextUtils.isEmpty(newsItemBean.getResource())) {
                mSourceLineV.setVisibility(View.GONE);
            } else {
                mSourceLineV.setVisibility(View.VISIBLE);
            }

            // getPicUrl turns a null list into an empty one, so items without pictures hide the
            // card. Only the first URL is loaded, even when more are present.
            if (newsItemBean.getPicUrl().size() > 0) {
                mImgCV.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(newsItemBean.getPicUrl().get(0)).into(mImgIV);
            } else {
                mImgCV.setVisibility(View.GONE);
            }
            // With 5 items, for example, only position 4 hides its divider, so no line appears
            // under the last row.
            mLineV.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
