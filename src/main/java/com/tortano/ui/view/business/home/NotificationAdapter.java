/*
 * Binds notification items, each a NewsItemBean, into rows of zn_item_notification: the title, the
 * publish date split into a day part and a year-month part, and a separator line under every row
 * except the last.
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

public final class NotificationAdapter extends AppAdapter<NewsItemBean> {

    public NotificationAdapter(Context context) {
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
            super(R.layout.zn_item_notification);

            mTime1TV = itemView.findViewById(R.id.time_1_tv);
            mTime2TV = itemView.findViewById(R.id.time_2_tv);
            mTitleTV = itemView.findViewById(R.id.title_tv);
            mLineV = itemView.findViewById(R.id.line_v);
        }

        @Override
        public void onBindView(int position) {
            NewsItemBean item = getItem(position);
            mTitleTV.setText(item.getTitle());

            //dateStrs[0]:年，dateStrs[1]:月，dateStrs[2]:日
            String[] dateStrs = item.getPublishTime().split("-");
            // For a publishTime of the form "a-b-c" the first view shows "c" and the second "a-b";
            // fewer than three dash-separated parts makes index 2 throw.
            mTime1TV.setText(dateStrs[2]);
            mTime2TV.setText(dateStrs[0] + "-" + dateStrs[1]);

            // Both branches set visibility because holders are reused; without the else, a row
            // that was once last would keep its line hidden after more items arrive.
            if (position == getCount() - 1) {
                mLineV.setVisibility(View.GONE);
            } else {
                mLineV.setVisibility(View.VISIBLE);
            }
        }

    }
}
