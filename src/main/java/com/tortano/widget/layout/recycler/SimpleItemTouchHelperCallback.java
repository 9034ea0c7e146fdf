/*
 * Lets items be reordered by long-press drag in any direction when enabled. Each accepted move is
 * passed to the ItemTouchHelperAdapter as a from/to pair. View holders that implement
 * ItemTouchHelperViewHolder are told when a drag starts and when their view is cleared. Swiping is
 * switched off.
 */
package com.tortano.widget.layout.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按拖动排序的回调，拖动结果交给 ItemTouchHelperAdapter；默认不可拖动
 */
public final class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /**
     * False until setMoveEnable(true), which gates both long-press drag and the movement flags.
     */
    private boolean mMoveEnable;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 设置是否可以拖动
     */
    public void setMoveEnable(boolean enable) {
        mMoveEnable = enable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mMoveEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!mMoveEnable) {
            return 0;
        }
        // Drag in all four directions; the swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Either holder may no longer have an adapter position during a layout change; the move is
        // refused so the adapter is not given -1.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        mAdapter.onItemMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state counts as a selection, and ACTION_STATE_IDLE arrives with a null
        // holder, so the instanceof check also skips that case.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The base class restores the view first, so the holder's onItemClear runs against the
        // settled view.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
