/*
 * RecyclerView adapter base whose holders bind themselves and dispatch clicks. onBindViewHolder is
 * final and passes the position to the holder's onBindView. Each holder reads the listeners when
 * it is constructed, so listeners must be registered before holders exist. The adapter keeps the
 * RecyclerView while attached and uses it as the parent for inflation and as the argument to
 * listeners. It also installs a LinearLayoutManager if none is set.
 */
package com.tortano.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortano.base.action.ResourcesAction;

/**
 * RecyclerView 适配器基类:条目点击、子控件点击,以及未设置时的默认布局管理器
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    /**
     * Keyed by child view id. Putting the same id again replaces the listener.
     */
    private final SparseArray<OnChildClickListener> mChildClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        // Final, so subclasses bind in the holder.
        holder.onBindView(position);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // A layout manager that is already set is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(generateDefaultLayoutManager(mContext));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // After detach, inflation has no parent and listeners receive null.
        mRecyclerView = null;
    }

    /**
     * RecyclerView 没有布局管理器时使用
     */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * 须在创建条目之前设置
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 须在创建条目之前设置
     */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        mChildClickListeners.put(id, listener);
    }

    /**
     * Inner class, so it reads the adapter's context, listeners and RecyclerView.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements ItemView, View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            // Inflates with the RecyclerView as parent but without attaching, so the parent's
            // layout params apply. Before attach the parent is null.
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Checked once here. A listener set later reaches no existing holder.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            for (int i = 0; i < mChildClickListeners.size(); i++) {
                // Ids missing from this layout are skipped.
                View child = findViewById(mChildClickListeners.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(this);
                }
            }
        }

        public abstract void onBindView(int position);

        @Override
        public final View getItemView() {
            return itemView;
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            // Rejects -1, which means no position, and positions beyond the current count.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            // The whole item is told apart from its children by identity; children are routed by
            // id.
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            OnChildClickListener listener = mChildClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(mRecyclerView, view, position);
            }
        }
    }

    /**
     * 条目视图。findViewById 放在接口里,以原始类型继承 ViewHolder 时仍保留泛型返回值
     */
    public interface ItemView {

        View getItemView();

        /**
         * Unchecked cast to the caller's type. A wrong type fails with ClassCastException where
         * the result is used.
         */
        default <V extends View> V findViewById(@IdRes int id) {
            return getItemView().findViewById(id);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {

        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
