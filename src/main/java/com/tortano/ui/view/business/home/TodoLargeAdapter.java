package com.tortano.ui.view.business.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;

public final class TodoLargeAdapter extends AppAdapter<TodoBean> {

    public TodoLargeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final AppCompatTextView mAppNameTV;
        private final AppCompatTextView mNodeNameTV;
        private final AppCompatTextView mTimeTV;

        private ViewHolder() {
            super(R.layout.zn_item_home_todo_large);

            mAppNameTV = itemView.findViewById(R.id.app_name_tv);
            mNodeNameTV = itemView.findViewById(R.id.node_name_tv);
            mTimeTV = itemView.findViewById(R.id.time_tv);
        }

        @Override
        public void onBindView(int position) {
            TodoBean item = getItem(position);
            // Remainders 0, 1 and 2 each match one check, so rows 0, 3, 6 share the first style,
            // and every bind overwrites what a reused holder showed before.
            int styleCount = 3;
            if (position % styleCount == 0) {
                mNodeNameTV.setTextColor(getColor(R.color.color_1064C4));
                mNodeNameTV.setBackgroundResource(R.drawable.bg_round_2_1064c4);
            }
            if (position % styleCount == 1) {
                mNodeNameTV.setTextColor(getColor(R.color.color_F5364E));
                mNodeNameTV.setBackgroundResource(R.drawable.bg_round_2_f5364e);
            }
            if (position % styleCount == 2) {
                mNodeNameTV.setTextColor(getColor(R.color.color_FD724D));
                mNodeNameTV.setBackgroundResource(R.drawable.bg_round_2_fd724d);
            }
            mAppNameTV.setText(item.getAppName());
            // The label text comes from getSysName, not getNodeName.
            mNodeNameTV.setText(item.getSysName());
            mTimeTV.setText(item.getDate());
        }

    }
}
