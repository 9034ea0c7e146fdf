/*
 * Guide pager adapter whose items are drawable resource ids, one per page. Each holder inflates
 * item_guide and shows its item's image.
 */
package com.tortano.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;

/**
 * 引导页：每页一张图片
 */
public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ViewHolder() {
            super(R.layout.item_guide);
        }

        /**
         * The root view of item_guide is cast directly to ImageView, so that layout's root must be
         * an ImageView or binding throws ClassCastException.
         */
        @Override
        public void onBindView(int position) {
            ((ImageView) itemView).setImageResource(getItem(position));
        }
    }
}
