/*
 * Shows saved search keywords as rows, each with a delete icon. Every icon's visibility follows
 * one adapter-wide edit flag that SearchActivity turns on and off.
 */
package com.tortano.ui.view.business.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;

public final class SearchHistoryAdapter extends AppAdapter<String> {

    private boolean mIsEdit = false;

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    public void setEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
        // notifyDataSetChanged rebinds every visible row, so each delete icon picks up the new
        // flag straight away.
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final AppCompatTextView mHistoryTV;
        private final AppCompatImageView mDeleteIV;

        private ViewHolder() {
            super(R.layout.zn_item_search_history);

            mHistoryTV = findViewById(R.id.history_tv);
            mDeleteIV = findViewById(R.id.delete_iv);
        }

        @Override
        public void onBindView(int position) {
            String keyword = getItem(position);
            mHistoryTV.setText(keyword);
            // INVISIBLE rather than GONE keeps the icon's space, so the rows keep the same layout
            // when edit mode is toggled.
            if (mIsEdit) {
                mDeleteIV.setVisibility(View.VISIBLE);
            } else {
                mDeleteIV.setVisibility(View.INVISIBLE);
            }
        }
    }
}
