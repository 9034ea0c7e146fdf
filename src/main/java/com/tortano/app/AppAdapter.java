/*
 * Holds items in one list and sends the matching RecyclerView notification after each change.
 * setData keeps the list by reference, and getData returns that same list. After setData(null) the
 * counts read zero and the add methods start a new list. getItem and removeItem need a non-null
 * list.
 */
package com.tortano.app;

import android.content.Context;

import com.tortano.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带数据列表的适配器。setData 保存的是传入的列表本身,之后的增删都作用在这个列表上
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 追加到列表末尾
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Starts a fresh list after setData(null).
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.addAll(data);
        // The inserted range starts at the old size. Example: 5 items plus 3 gives size 8, so the
        // range starts at 8-3 = 5 with count 3.
        notifyItemRangeInserted(mDataSet.size() - data.size(), data.size());
    }

    public void clearData() {
        if (mDataSet != null) {
            mDataSet.clear();
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.add(item);
        notifyItemInserted(mDataSet.size() - 1);
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        // Later items shift up by one. The notification lets RecyclerView animate the removal.
        notifyItemRemoved(position);
    }

    /**
     * 切换排序模式,有排序模式的适配器重写
     */
    public void setSort(boolean sort) {
    }

    public void removeItem(T item) {
        // indexOf compares with equals, and only the first match is removed.
        int index = mDataSet.indexOf(item);
        if (index != -1) {
            removeItem(index);
        }
    }
}
