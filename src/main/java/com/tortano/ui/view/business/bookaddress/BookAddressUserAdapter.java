/*
 * Outer adapter for the member screen: each item is a map whose last key is the section title, and
 * the list under that key is shown in a nested list. Each bind creates a fresh
 * BookAddressUserItemAdapter for the inner list. Clicks on an inner row, or on its call button, go
 * to UserItemClickListener with the section key, the section position and the inner row position.
 * The caller then uses these to find the user.
 */
package com.tortano.ui.view.business.bookaddress;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.widget.layout.WrapRecyclerView;

import java.util.List;
import java.util.Map;

/**
 * 通讯组目录
 */
public final class BookAddressUserAdapter extends AppAdapter<Map<String, List<BookAddressUserBean>>> {
    /**
     * Clicks reach a listener only after setUserItemClickListener is called.
     */
    public BookAddressUserAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * key is the section title, groupPos is the outer row and position is the inner row; viewId is
     * the child view that was tapped.
     */
    public interface UserItemClickListener {
        void onUserItemChildClick(int viewId, String key, int groupPos, int position);

        void onUserItemClick(String key, int groupPos, int position);
    }

    @Nullable
    private BookAddressUserAdapter.UserItemClickListener mUserItemClickListener;

    public void setUserItemClickListener(@Nullable UserItemClickListener listener) {
        mUserItemClickListener = listener;
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final WrapRecyclerView mUserRV;
        private final AppCompatTextView mKeyTV;

        private ViewHolder() {
            super(R.layout.zn_item_book_address_user);
            mUserRV = itemView.findViewById(R.id.user_rv);
            mKeyTV = itemView.findViewById(R.id.key_tv);
        }

        @Override
        public void onBindView(final int position) {
            // With more than one key, only the list under the last key is shown.
            Map<String, List<BookAddressUserBean>> map = getItem(position);
            // 取最后一个键作为分组标题
            String key = "";
            // An empty map leaves the key and the title as the empty string.
            for (String str : map.keySet()) {
                key = str;
            }
            mKeyTV.setText(key);
            // A new inner adapter on each bind keeps one recycled row from showing another row's
            // users.
            BookAddressUserItemAdapter adapter = new BookAddressUserItemAdapter(getContext());
            // The lambdas need an effectively final copy of the key.
            final String finalKey = key;
            // The lambda's childPosition is the inner row index. It is passed as the listener's
            // position, and this row's own index goes in groupPos.
            adapter.setOnChildClickListener(R.id.call_phone_iv, (recyclerView, itemView, childPosition) -> {
                if (mUserItemClickListener != null) {
                    mUserItemClickListener.onUserItemChildClick(R.id.call_phone_iv, finalKey, position, childPosition);
                }
            });
            adapter.setOnItemClickListener((recyclerView, itemView, childPosition) -> {
                if (mUserItemClickListener != null) {
                    mUserItemClickListener.onUserItemClick(finalKey, position, childPosition);
                }
            });
            // The list comes from the same key used for the title.
            adapter.setData(map.get(key));
            mUserRV.setAdapter(adapter);
        }
    }
}
