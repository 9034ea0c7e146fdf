/*
 * Holds the user's ordered module list for the large layout and works the same way as
 * ModuleSortAdapter, except that it uses its own item layout. The fragment's touch helper callback
 * calls onItemMove and onItemDismiss during drags and swipes, and these change the list that
 * getData returns and that is later saved. setSort turns the edit badge on or off for every row.
 * Row taps go to the OnSortItemClick listener, which removes the module in edit mode or opens it
 * otherwise.
 */
package com.tortano.ui.view.business.module;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.http.glide.GlideApp;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.widget.layout.recycler.ItemTouchHelperAdapter;
import com.tortano.widget.layout.recycler.ItemTouchHelperViewHolder;

public final class ModuleSortLargeAdapter
        extends AppAdapter<ModuleBean>
        implements ItemTouchHelperAdapter {
    /**
     * The edit mode flag is read by each bind, so setSort must rebind every row after it changes.
     */
    private boolean mIsSort;
    private OnSortItemClick mOnItemClickListener;

    public ModuleSortLargeAdapter(Context context) {
        super(context);
        mIsSort = false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * 设置是否可以进行排序，或删除
     *
     * @param sort true 可以，false 不可以
     */
    @Override
    public void setSort(boolean sort) {
        mIsSort = sort;
        notifyDataSetChanged();
    }

    @Override
    public void onItemDismiss(int position) {
        // 从数据中移除
        getData().remove(position);
        // 更新 item
        notifyItemRemoved(position);
    }

    /**
     * The item is taken out at fromPosition and inserted at toPosition: moving 2 to 0 in [A, B, C]
     * gives [A, B] and then [C, A, B], and notifyItemMoved then animates the same shift.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // 从数据列表中拿到原先位置的数据对象
        ModuleBean model = getData().remove(fromPosition);
        // 放到目标位置，与界面的移动一致
        getData().add(toPosition, model);
        // 更新 item
        notifyItemMoved(fromPosition, toPosition);
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder implements ItemTouchHelperViewHolder {
        private final FrameLayout mRootFL;
        private final AppCompatImageView imageIV;
        private final AppCompatImageView sortIV;
        private final AppCompatTextView contentTV;

        private ViewHolder() {
            super(R.layout.zn_item_module_large);
            mRootFL = itemView.findViewById(R.id.item_module_fl);
            imageIV = itemView.findViewById(R.id.item_module_iv);
            sortIV = itemView.findViewById(R.id.item_sort_iv);
            contentTV = itemView.findViewById(R.id.item_module_tv);
        }

        @Override
        public void onBindView(int position) {
            ModuleBean sortBean = getItem(position);
            // The badge appears only in edit mode, as the delete icon when the module is flagged
            // added and the add icon when it is not.
            if (mIsSort) {
                sortIV.setVisibility(View.VISIBLE);
                if (sortBean.isAdded()) {
                    sortIV.setImageResource(R.drawable.zn_item_module_delete);
                } else {
                    sortIV.setImageResource(R.drawable.zn_item_module_add_enable);
                }
            } else {
                sortIV.setVisibility(View.GONE);
            }
            GlideApp.with(getContext()).load(sortBean.getIcon()).into(imageIV);
            contentTV.setText(sortBean.getName());
            // The click handler is replaced on each bind with one that holds the current bean, so
            // recycled rows never report an old module; taps are dropped while no listener is set.
            mRootFL.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSortItemClick(sortBean);
                }
            });
        }

        /**
         * Light grey marks the row being dragged, and onItemClear puts back a transparent
         * background.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The callback has an empty default body, so implementers that do not override it ignore taps.
     */
    public interface OnSortItemClick {
        default void onSortItemClick(ModuleBean model) {

        }
    }

    public void setOnSortItemClickListener(OnSortItemClick listener) {
        mOnItemClickListener = listener;
    }
}
