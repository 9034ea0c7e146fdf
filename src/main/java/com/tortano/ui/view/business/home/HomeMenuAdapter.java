/*
 * Binds ModuleBean items to zn_item_home_menu cells with a name and a Glide-loaded icon.
 * HomeMenuPopup uses it as its list adapter and reads the tapped item back through getItem. Each
 * ViewHolder caches name_tv and icon_iv once, and onBindView fills them for the item at the given
 * position.
 */
package com.tortano.ui.view.business.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;

/**
 * 首页应用
 */
public final class HomeMenuAdapter extends AppAdapter<ModuleBean> {

    public HomeMenuAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final AppCompatTextView mNameTV;
        private final AppCompatImageView mIconIV;

        private ViewHolder() {
            super(R.layout.zn_item_home_menu);
            mNameTV = findViewById(R.id.name_tv);
            mIconIV = findViewById(R.id.icon_iv);
        }

        @Override
        public void onBindView(int position) {
            ModuleBean bean = getItem(position);

            mNameTV.setText(bean.getName());
            // The icon is loaded on every bind, so a reused cell shows the new item's image rather
            // than the previous one.
            GlideApp.with(getContext())
                    .load(bean.getIcon())
                    .into(mIconIV);
        }
    }
}
