/*
 * Builds a popup that lists ModuleBean apps and reports the tapped one. The Builder sets the popup
 * layout, wires a HomeMenuAdapter into the list and registers itself as the click listener. The
 * setters return the Builder so calls can be chained. A tap first dismisses the popup when
 * auto-dismiss is on, then passes the popup window and the item at that position to
 * OnListener.onSelected.
 */
package com.tortano.ui.view.business.home;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortano.R;
import com.tortano.base.BaseAdapter;
import com.tortano.base.BasePopupWindow;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.widget.layout.WrapRecyclerView;

import java.util.List;

/**
 * 首页应用更多弹出框
 */
public final class HomeMenuPopup {

    public interface OnListener {
        void onSelected(BasePopupWindow popupWindow, ModuleBean bean);
    }

    public static final class Builder extends BasePopupWindow.Builder<HomeMenuPopup.Builder> implements BaseAdapter.OnItemClickListener {

        private WrapRecyclerView mItemRV;
        // 点击后是否自动消失
        private boolean mAutoDismiss = true;
        private HomeMenuAdapter mItemAdapter;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // setContentView must run before findViewById, because item_rv is looked up inside
            // this layout.
            setContentView(R.layout.zn_popup_home_menu);

            mItemRV = findViewById(R.id.item_rv);

            // item
            mItemAdapter = new HomeMenuAdapter(getContext());
            mItemAdapter.setOnItemClickListener(this);
            mItemRV.setAdapter(mItemAdapter);
        }

        public Builder setListData(List<ModuleBean> list) {
            mItemAdapter.setData(list);
            return this;
        }

        /**
         * Auto-dismiss starts as true; passing false keeps the popup open after a tap.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (mAutoDismiss) dismiss();
            // With no listener set, a tap only dismisses the popup, or does nothing when
            // auto-dismiss is off.
            if (mListener != null) mListener.onSelected(getPopupWindow(), mItemAdapter.getItem(position));
        }
    }
}
