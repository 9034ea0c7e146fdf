package com.tortano.widget.layout.recycler;

/**
 * 拖动时需要改变样式的 ViewHolder
 */
public interface ItemTouchHelperViewHolder {

    /**
     * 开始拖动
     */
    void onItemSelected();

    /**
     * 拖动结束
     */
    void onItemClear();
}
