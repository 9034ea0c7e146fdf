/*
 * Binds ModuleBean tiles in the same way as the regular module adapter but inflates
 * zn_item_module_large, giving each tile the larger layout. A sort flag set through setSort is
 * read on every bind. It decides whether the badge is visible and whether it shows the enabled or
 * the disabled add drawable.
 */
package com.tortano.ui.view.business.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;

public final class ModuleDetailLargeAdapter extends AppAdapter<ModuleBean> {

    private boolean mIsSort = false;

    public ModuleDetailLargeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Changing the flag alone would not redraw rows already on screen, so notifyDataSetChanged
     * forces all of them to bind again.
     */
    @Override
    public void setSort(boolean isSort) {
        mIsSort = isSort;
        notifyDataSetChanged();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final FrameLayout mRootFL = itemView.findViewById(R.id.item_module_fl);
        private final AppCompatImageView imageIV = itemView.findViewById(R.id.item_module_iv);
        private final AppCompatImageView sortIV = itemView.findViewById(R.id.item_sort_iv);
        private final AppCompatTextView contentTV = itemView.findViewById(R.id.item_module_tv);

        private ViewHolder() {
            super(R.layout.zn_item_module_large);
        }

        @Override
        public void onBindView(int position) {
            ModuleBean item = getItem(position);
            // For example, with sort mode on, an item whose isAdded is true gets
            // zn_item_module_add_disable, and an item whose isAdded is false gets
            // zn_item_module_add_enable.
            if (mIsSort) {
                sortIV.setVisibility(View.VISIBLE);
                if (item.isAdded()) {
                    sortIV.setImageResource(R.drawable.zn_item_module_add_disable);
                } else {
                    sortIV.setImageResource(R.drawable.zn_item_module_add_enable);
                }
            } else {
                // Setting GONE here resets holders reused from sort mode, so a badge never lingers
                // once sort mode is turned off.
                sortIV.setVisibility(View.GONE);
            }
            GlideApp.with(getContext())
                    .load(item.getIcon())
                    .into(imageIV);
            contentTV.setText(item.getName());
        }
    }
}
