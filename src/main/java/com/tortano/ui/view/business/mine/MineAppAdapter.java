/*
 * Adapter that shows ModuleBean entries on the mine screen. onCreateViewHolder always makes a
 * holder from zn_item_mine_app. onBindView loads the icon with Glide, shows the name, and hides
 * the divider on positions that are multiples of three.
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
public final class MineAppAdapter extends AppAdapter<ModuleBean> {

    public MineAppAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The base constructor inflates the layout into itemView, so the three child views are looked
     * up once here and reused on each bind.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final AppCompatImageView mIconIV;
        private final AppCompatTextView mName;
        private final View mLineV;

        private ViewHolder() {
            super(R.layout.zn_item_mine_app);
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

            // Positions 0, 3 and 6 get GONE, while 1, 2, 4 and 5 get VISIBLE. Both branches set
            // the visibility because a reused holder keeps its last state.
            if (position % 3 == 0) {
                mLineV.setVisibility(View.GONE);
            } else {
                mLineV.setVisibility(View.VISIBLE);
            }
        }
    }
}
