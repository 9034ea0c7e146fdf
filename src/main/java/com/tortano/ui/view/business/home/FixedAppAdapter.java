/*
 * Binds module entries to a fixed app item layout, each row showing a name, an icon loaded with
 * Glide and a count badge. The first entry's name gets a different colour from the rest.
 */
package com.tortano.ui.view.business.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;

public final class FixedAppAdapter extends AppAdapter<ModuleBean> {

    public FixedAppAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView mCountTV;
        private final AppCompatTextView mNameTV;
        private final AppCompatImageView mIconIV;

        private ViewHolder() {
            super(R.layout.zn_item_home_app_fixed);
            mCountTV = itemView.findViewById(R.id.count_tv);
            mNameTV = itemView.findViewById(R.id.name_tv);
            mIconIV = itemView.findViewById(R.id.icon_iv);

        }

        @Override
        public void onBindView(int position) {
            ModuleBean bean = getItem(position);

            // Only position 0 gets the primary colour; the else resets reused holders to the
            // default colour so the highlight does not spread to other rows.
            if (position == 0) {
                mNameTV.setTextColor(getColor(R.color.colorPrimary));
            } else {
                mNameTV.setTextColor(getColor(R.color.color_333333));
            }

            mNameTV.setText(bean.getName());

            // The badge is hidden for an empty value or the string "0": a value of "3" shows it
            // and "0" hides it. INVISIBLE rather than GONE keeps its space, so the name and icon
            // do not shift.
            if (TextUtils.isEmpty(bean.getValue()) || "0".equals(bean.getValue())) {
                mCountTV.setVisibility(View.INVISIBLE);
            } else {
                mCountTV.setVisibility(View.VISIBLE);
            }

            mCountTV.setText(bean.getValue());
            GlideApp.with(getContext())
                    .load(bean.getIcon())
                    .into(mIconIV);
        }
    }
}
