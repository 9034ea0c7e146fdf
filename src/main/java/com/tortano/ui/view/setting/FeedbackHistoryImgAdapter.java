/*
 * Shows a list of image strings, one image view per item: each row inflates the feedback history
 * image layout, and on bind it passes that item's string to ImageLoad, which loads it into the
 * row's view.
 */
package com.tortano.ui.view.setting;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.ImageLoad;

public final class FeedbackHistoryImgAdapter extends AppAdapter<String> {

    public FeedbackHistoryImgAdapter(Context context) {
        super(context);
    }

    @Override
    public FeedbackHistoryImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatImageView mIconIV;

        private ViewHolder() {
            super(R.layout.zn_item_activity_feedback_history_img);
            mIconIV = findViewById(R.id.item_img_iv);
        }

        @Override
        public void onBindView(int position) {
            // Runs on every bind, including reused rows, so the view is always loaded from the
            // current position's item.
            String filePath = getItem(position);
            ImageLoad.with(getContext())
                    .load(filePath)
                    .into(mIconIV);
        }
    }
}
