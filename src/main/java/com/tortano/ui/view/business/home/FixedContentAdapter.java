/*
 * Binds FixedContentItemBean items to zn_item_home_fixed_content_middle rows, showing title,
 * content text and a Glide-loaded icon. Each ViewHolder inflates the layout once and keeps its
 * three views, and onBindView only reads the item at the position. The bean's getters return ""
 * instead of null, so the text views never receive null.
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

public final class FixedContentAdapter extends AppAdapter<FixedContentItemBean> {

    public FixedContentAdapter(Context context) {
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
            super(R.layout.zn_item_home_fixed_content_middle);
            mTitleTV = findViewById(R.id.title_tv);
            mContentTV = findViewById(R.id.content_tv);
            mIconIV = findViewById(R.id.icon_iv);
        }

        @Override
        public void onBindView(int position) {
            FixedContentItemBean bean = getItem(position);

            mTitleTV.setText(bean.getTitle());
            mContentTV.setText(bean.getContent());
            // The icon is loaded again on every bind, so a reused holder gets the new row's image
            // rather than keeping the previous one.
            GlideApp.with(getContext())
                    .load(bean.getIcon())
                    .into(mIconIV);
        }
    }

}
