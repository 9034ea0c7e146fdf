package com.tortano.widget.layout.recycler;

/**
 * 可拖动排序、可滑动删除的适配器
 */
public interface ItemTouchHelperAdapter {

    /**
     * 条目从 fromPosition 拖到了 toPosition
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * 条目被滑出移除
     */
    void onItemDismiss(int position);
}
