/*
 * Plain row adapter for the group list on the normal layout: each ModuleBean becomes one row
 * showing its logo and name. Every row uses the same item layout, whatever the view type.
 */
package com.tortano.ui.view.business.bookaddress;

import android.content.Context;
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
 * 通讯组目录
 */
public final class BookAddressGroupAdapter extends AppAdapter<ModuleBean> {

    public BookAddressGroupAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; there is one row type.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final AppCompatImageView mIconIV;
        private final AppCompatTextView mName;

        private ViewHolder() {
            super(R.layout.zn_item_book_address_group);
            mIconIV = itemView.findViewById(R.id.logo_iv);
            mName = itemView.findViewById(R.id.name_tv);
        }

        @Override
        public void onBindView(int position) {
            // The logo is loaded with no placeholder or error image, so a failed load leaves the
            // view without an image.
            ModuleBean data = getItem(position);
            GlideApp.with(getContext())
                    .load(data.getLogo())
                    .into(mIconIV);
            // The name goes straight to the row.
            mName.setText(data.getName());
        }
    }
}
