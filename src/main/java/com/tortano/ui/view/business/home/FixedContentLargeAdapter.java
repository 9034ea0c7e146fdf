/*
 * Does the same binding as FixedContentAdapter but inflates
 * zn_item_home_fixed_content_middle_large, so the two adapters differ only in layout. Each
 * ViewHolder looks up title_tv, content_tv and icon_iv once in its constructor. onBindView sets
 * title and content text from the FixedContentItemBean at the position and loads its icon with
 * Glide, bound to the holder's context.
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

public final class FixedContentLargeAdapter extends AppAdapter<FixedContentItemBean> {

    public FixedContentLargeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final AppCompatTextView mTitleTV;
        private final AppCompatTextView mContentTV;
        private final AppCompatImageView mIconIV;

        private ViewHolder() {
            // The large layout must contain title_tv, content_tv and icon_iv, because the three
            // lookups below depend on those ids.
            super(R.layout.zn_item_home_fixed_content_middle_large);
            mTitleTV = findViewById(R.id.title_tv);
            mContentTV = findViewById(R.id.content_tv);
            mIconIV = findViewById(R.id.icon_iv);
        }

        @Override
        public void onBindView(int position) {
            FixedContentItemBean bean = getItem(position);

            mTitleTV.setText(bean.getTitle());
            mContentTV.setText(bean.getContent());
            GlideApp.with(getContext())
                    .load(bean.getIcon())
                    .into(mIconIV);
        }
    }

}
