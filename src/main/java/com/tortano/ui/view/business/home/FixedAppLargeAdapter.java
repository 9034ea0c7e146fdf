/*
 * Binds ModuleBean items to single-column zn_item_home_app_fixed_large rows, each with a name, a
 * count badge and a Glide-loaded icon. onCreateViewHolder makes a ViewHolder that inflates the
 * layout and caches its three views, and onBindView fills them from the item at the given
 * position.
 */
package com.tortano.ui.view.business.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;

/**
 * 首页-list列表adapter(单列）
 */
public final class FixedAppLargeAdapter extends AppAdapter<ModuleBean> {

    public FixedAppLargeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final AppCompatTextView mCountTV;
        private final AppCompatTextView mNameTV;
        private final AppCompatImageView mIconIV;

        private ViewHolder() {
            super(R.layout.zn_item_home_app_fixed_large);
            mCountTV = findViewById(R.id.count_tv);
            mNameTV = findViewById(R.id.name_tv);
            mIconIV = findViewById(R.id.icon_iv);
        }

        @Override
        public void onBindView(int position) {
            // The name color is set on every bind, primary for position 0 and color_333333 for the
            // rest, so a holder reused for another row does not keep the first row's color.
            ModuleBean bean = getItem(position);

            // 第一项名称使用主题色
            mNameTV.setTextColor(getColor(position == 0 ? R.color.colorPrimary : R.color.color_333333));

            mNameTV.setText(bean.getName());

            // 设置提示，为空或者0就隐藏
            if (!TextUtils.isEmpty(bean.getValue()) && !"0".equals(bean.getValue())){
                // Reached for a non-empty value other than exactly "0", such as "5"; an empty or
                // null value, or "0", takes the else branch, where INVISIBLE hides the badge but
                // keeps its layout space.
                mCountTV.setVisibility(View.VISIBLE);
            } else {
                mCountTV.setVisibility(View.INVISIBLE);
            }

            mCountTV.setText(bean.getValue());
            GlideApp.with(getContext())
                    .load(bean.getIcon())
                    .into(mIconIV);
        }
    }
}
