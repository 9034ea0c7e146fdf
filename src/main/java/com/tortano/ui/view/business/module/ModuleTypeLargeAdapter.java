/*
 * Lists the module categories in the large layout. It reads only the select flag that the fragment
 * sets on each category before notifying, and rebinds each row's look from that flag.
 */
package com.tortano.ui.view.business.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.util.ResourcesUtil;

public final class ModuleTypeLargeAdapter
        extends AppAdapter<AllModuleCateBean> {
    public ModuleTypeLargeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        LinearLayout rootLL ;
        AppCompatTextView typeTV;

        private ViewHolder() {
            super(R.layout.zn_item_module_type_large);
            rootLL  = itemView.findViewById(R.id.item_module_type_ll);
            typeTV = itemView.findViewById(R.id.item_module_type_tv);
        }

        @Override
        public void onBindView(int position) {
            AllModuleCateBean typeBean = getItem(position);
            typeTV.setText(typeBean.getName());
            // The selected category gets a white background, bold text and a fixed RGB colour, and
            // the others get the background colour with normal text. Because both branches set all
            // three, recycled rows never keep a stale highlight.
            if (typeBean.isSelect()) {
                rootLL.setBackgroundColor(ResourcesUtil.getColor(R.color.white));
                typeTV.setTextColor(Color.rgb(7,80,158));
                typeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                rootLL.setBackgroundColor(ResourcesUtil.getColor(R.color.background));
                typeTV.setTextColor(Color.rgb(16,16,16));
                typeTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
