/*
 * Outer banner adapter in which each page item is a list of HomeAppBean. convert builds a
 * BannerAppItemAdapter for that page's list and installs it in the page's WrapRecyclerView. Clicks
 * on an app inside any page are forwarded to the single OnChildItemClickListener set on this
 * adapter.
 */
package com.tortano.ui.view.business.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortano.R;
import com.tortano.widget.layout.WrapRecyclerView;

import java.util.List;

public class BannerAppAdapter extends BaseQuickAdapter<List<HomeAppBean>, BaseViewHolder> {

    private OnChildItemClickListener mOnChildItemClickListener;

    /**
     * The default method does nothing, so an implementer only overrides it if it needs the click.
     */
    public interface OnChildItemClickListener {

        /**
         * 子项点击监听
         */
        default void onChildItemClick(HomeAppBean data){

        }

    }

    public BannerAppAdapter() {
        super(R.layout.zn_item_home_app_banner);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<HomeAppBean> item) {
        WrapRecyclerView rv = helper.getView(R.id.banner_app_item_rv);
        // A new inner adapter is built on every bind, so a recycled page view gets this page's
        // data and listener rather than the previous page's.
        BannerAppItemAdapter adapter = new BannerAppItemAdapter(mContext);
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The listener is read at click time, so one set after binding still receives clicks;
            // while it is null, clicks are ignored.
            if (mOnChildItemClickListener != null) {
                mOnChildItemClickListener.onChildItemClick(adapter.getItem(position));
            }
        });
        adapter.setData(item);
        rv.setAdapter(adapter);
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        mOnChildItemClickListener = onChildItemClickListener;
    }
}
