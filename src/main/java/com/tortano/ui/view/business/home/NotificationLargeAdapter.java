/*
 * Binds the same NewsItemBean notification data as the smaller notification rows, but into the
 * zn_item_notification_large layout: title, day, year-month and a separator that is hidden on the
 * last row.
 */
package com.tortano.ui.view.business.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.view.business.news.NewsItemBean;

public final class NotificationLargeAdapter extends AppAdapter<NewsItemBean> {

    public NotificationLargeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final AppCompatTextView mTime1TV;
        private final AppCompatTextView mTime2TV;
        private final AppCompatTextView mTitleTV;
        private final View mLineV;

        private ViewHolder() {
            super(R.layout.zn_item_notification_large);

            mTime1TV = itemView.findViewById(R.id.time_1_tv);
            mTime2TV = itemView.findViewById(R.id.time_2_tv);
            mTitleTV = itemView.findViewById(R.id.title_tv);
            mLineV = itemView.findViewById(R.id.line_v);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean item = getItem(position);
            mTitleTV.setText(item.getTitle());

            // Splitting on "-" turns "a-b-c" into day "c" and year-month "a-b"; publishTime needs
            // at least three parts or date[2] throws.
            String[] date = item.getPublishTime().split("-");
            mTime1TV.setText(date[2]);
            mTime2TV.setText(date[0] + "-" + date[1]);

            // Visibility is set in both cases because a recycled holder keeps the state of the row
            // it showed before.
            if (position == getCount() - 1) {
                mLineV.setVisibility(View.GONE);
            } else {
                mLineV.setVisibility(View.VISIBLE);
            }
        }

    }
}
