/*
 * Same binding as the standard module adapter, but it inflates zn_item_mine_app_large.
 * MineFragment picks this adapter when mIsLarge is set. Each bind loads the icon through Glide,
 * sets the name and toggles the divider by position.
 */
package com.tortano.ui.view.business.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;

/**
 * 我的模块适配器
 */
public final class MineAppLargeAdapter extends AppAdapter<ModuleBean> {

    public MineAppLargeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MineAppLargeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineAppLargeAdapter.ViewHolder();
    }

    /**
     * The base constructor inflates zn_item_mine_app_large into itemView, and the icon, name and
     * divider views are found once here for reuse on later binds.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final AppCompatImageView mIconIV;
        private final AppCompatTextView mName;
        private final View mLineV;

        private ViewHolder() {
            super(R.layout.zn_item_mine_app_large);
            mIconIV = itemView.findViewById(R.id.icon_iv);
            mName = itemView.findViewById(R.id.name_tv);
            mLineV = itemView.findViewById(R.id.line_view);
        }

        @Override
        public void onBindView(int position) {
            ModuleBean module = getItem(position);

            GlideApp.with(getContext())
                    .load(module.getIcon())
                    .into(mIconIV);

            mName.setText(module.getName());

            // Divider by index: positions 0, 3 and 6 are GONE, and 1, 2, 4 and 5 are VISIBLE.
            // Setting it in both branches stops a recycled holder showing the wrong state.
            if (position % 3 == 0) {
                mLineV.setVisibility(View.GONE);
            } else {
                mLineV.setVisibility(View.VISIBLE);
            }
        }
    }
}
