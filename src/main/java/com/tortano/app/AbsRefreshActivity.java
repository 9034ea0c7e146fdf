/*
 * Adds optional pull-to-refresh and load-more to an activity. Subclasses hand over a
 * SmartRefreshLayout and set the two switches, and then initView applies them. Request errors and
 * request ends both finish whichever of the two is enabled. openApp forwards to the inherited
 * mOpenActivityManager.
 */
package com.tortano.app;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tortano.ui.bean.ModuleBean;

/**
 * desc   : 带下拉刷新或者是加载的AbsActivity业务扩展
 */
public abstract class AbsRefreshActivity extends AbsActivity
        implements OnRefreshListener, OnLoadMoreListener {

    public SmartRefreshLayout mRefreshLayout;
    private boolean mIsNeedRefresh = false;
    private boolean mIsNeedLoadMore = false;

    /**
     * setRefreshLayout、isNeedRefresh、isNeedLoadMore 须在 super.initView() 之前调用
     */
    @Override
    protected void initView() {
        initRefresh();
    }

    public void initRefresh() {
        // Without a layout there is nothing to configure, and the flags have no effect.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setEnableRefresh(mIsNeedRefresh);
        mRefreshLayout.setEnableLoadMore(mIsNeedLoadMore);
        // Listeners are registered only for enabled directions, so onRefresh and onLoadMore fire
        // only for those.
        if (mIsNeedRefresh) {
            mRefreshLayout.setOnRefreshListener(this);
        }
        if (mIsNeedLoadMore) {
            mRefreshLayout.setOnLoadMoreListener(this);
        }
        // The header slides in without pushing the content down.
        mRefreshLayout.setEnableHeaderTranslationContent(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        // AbsObserver's failure path calls onError and then onRequestEnd, so finishLoading can run
        // twice for one request.
        finishLoading();
    }

    @Override
    public void onRequestEnd() {
        super.onRequestEnd();
        finishLoading();
    }

    private void finishLoading() {
        if (mRefreshLayout == null) {
            return;
        }
        // Only enabled directions are finished.
        if (mIsNeedRefresh) {
            mRefreshLayout.finishRefresh();
        }
        if (mIsNeedLoadMore) {
            mRefreshLayout.finishLoadMore();
        }
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    /**
     * Named like a query but sets the flag. It takes effect only when initRefresh runs.
     */
    public void isNeedRefresh(boolean value) {
        mIsNeedRefresh = value;
    }

    public void isNeedLoadMore(boolean value) {
        mIsNeedLoadMore = value;
    }

    public void openApp(ModuleBean bean) {
        mOpenActivityManager.openApp(bean);
    }
}
