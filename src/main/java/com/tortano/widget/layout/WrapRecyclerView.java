/*
 * Wraps whichever adapter is set in a WrapAdapter that reports the real items first and the footer
 * views after them. The footer list lives in the outer view and is read by the inner adapter on
 * every count, type and view lookup. Footer changes are announced by notifying the wrapper
 * directly. Changes from the real adapter reach RecyclerView through an observer that forwards
 * them with the same positions.
 */
package com.tortano.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持添加底部 View 的 RecyclerView：设置的适配器被包装，底部 View 排在数据之后
 */
public final class WrapRecyclerView extends RecyclerView {

    /** 底部 View 的条目类型从这里往后编号，避开真实适配器的类型 */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    /**
     * Footers in the order they were added; a footer at index i sits at adapter position realCount
     * + i.
     */
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * Null while no adapter is set; footers added meanwhile are simply counted once an adapter
     * arrives.
     */
    private WrapAdapter mWrapAdapter;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregistering the old wrapper's observer stops the previous real adapter from still
        // pushing change events into a wrapper that is no longer attached.
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * 添加底部 View，已添加过的不会重复添加
     */
    public void addFooterView(View view) {
        if (mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            // The new footer is the last item, so its position is the updated count minus one;
            // with 10 real items and 1 older footer the count becomes 12 and position 11 is
            // reported.
            mWrapAdapter.notifyItemInserted(mWrapAdapter.getItemCount() - 1);
        }
    }

    /**
     * 移除底部 View，未添加过的不做处理
     */
    public void removeFooterView(View view) {
        int index = mFooterViews.indexOf(view);
        if (index == -1) {
            return;
        }
        mFooterViews.remove(index);
        if (mWrapAdapter != null) {
            // Uses the index found before removal. With 10 real items, removing footer index 1
            // reports position 11.
            mWrapAdapter.notifyItemRemoved(mWrapAdapter.mRealAdapter.getItemCount() + index);
        }
    }

    /**
     * Adapter that puts the real adapter's items at positions 0..n-1 and the footers after them,
     * delegating everything but footers to the real adapter.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mRealAdapter;

        // Forwards without shifting positions, which works only because every real item comes
        // before all footers.
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A range move is reported as itemCount single moves, pairing each source with its
                // matching target offset.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        };

        private WrapAdapter(Adapter adapter) {
            mRealAdapter = adapter;
            // Mirrors the real adapter, so getItemId below is consulted only when the real adapter
            // uses stable ids.
            setHasStableIds(adapter.hasStableIds());
            adapter.registerAdapterDataObserver(mObserver);
        }

        private void release() {
            mRealAdapter.unregisterAdapterDataObserver(mObserver);
        }

        // Negative for real items, otherwise the footer index; with 5 real items, position 6 gives
        // 1.
        private int footerIndex(int position) {
            return position - mRealAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mRealAdapter.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int index = footerIndex(position);
            // Footer index 2 gets type FOOTER_TYPE + 2, which onCreateViewHolder turns back into
            // index 2.
            return index >= 0 ? FOOTER_TYPE + index : mRealAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            int index = footerIndex(position);
            // Footer ids count up from Long.MIN_VALUE.
            return index >= 0 ? Long.MIN_VALUE + index : mRealAdapter.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses the type mapping; a type outside the footer range is treated as a real
            // adapter type.
            int index = viewType - FOOTER_TYPE;
            if (index >= 0 && index < mFooterViews.size()) {
                View view = mFooterViews.get(index);
                // A view can belong to only one parent, so it is taken out of any earlier parent
                // before it goes into a new holder.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // ViewHolder is abstract, so an empty anonymous subclass wraps the footer view.
                return new ViewHolder(view) {};
            }
            return mRealAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footers are supplied ready made, so only real items are bound.
            if (footerIndex(position) < 0) {
                mRealAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (footerIndex(position) < 0) {
                mRealAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mRealAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mRealAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
