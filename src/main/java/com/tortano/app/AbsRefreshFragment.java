/*
 * Fragment base with an optional SmartRefreshLayout that registers with StateManager when its view
 * is set up and unregisters in onDestroy. Subclasses pass the layout and the refresh and load-more
 * flags in before initRefresh runs from initView, since that is where they are applied. onError
 * and onRequestEnd close whichever indicators are enabled, so the spinner stops however a request
 * ends. updateStateChangeStatus is left empty for subclasses to react to state broadcasts.
 */
package com.tortano.app;

import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.manager.observer.StateChangeObserver;
import com.tortano.manager.observer.StateManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.controller.impl.UserContractImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * desc   : 带下拉刷新或者是加载的AppFragment业务扩展
 */
public abstract class AbsRefreshFragment<S extends AbsActivity>
        extends TitleBarFragment<AbsActivity>
        implements  OnRefreshListener, OnLoadMoreListener,
        StateChangeObserver {

    public SmartRefreshLayout mRefreshLayout;
    public IUserContract.Presenter mUserContract;
    /**
     * Both flags start false, so pulling does nothing unless a subclass turns it on.
     */
    private boolean mIsNeedRefresh=false;
    private boolean mIsNeedLoadMore=false;
    public DataManager mDataManager;
    public OpenActivityManager mOpenActivityManager;
    @Override
    protected void initView() {
        // This registration is undone in onDestroy, so the manager no longer holds the fragment
        // after it is destroyed.
        StateManager.getInstance().addStateChangeObserver(this,this);
        mDataManager=DataManager.getInstance();
        mOpenActivityManager=OpenActivityManager.getInstance();
        initRefresh();
        // A false value for dark font asks for light status-bar text on this screen.
        getStatusBarConfig().statusBarDarkFont(false).init();
    }
    @Override
    protected void addPresenters() {
        super.addPresenters();
        mUserContract = new UserContractImpl();
        addToPresenters(mUserContract);
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }
    public void initRefresh(){
        // When no layout was given, the method returns without doing anything, so fragments
        // without pull-to-refresh can still use this base.
        if (mRefreshLayout==null){
            return;
        }
        //设置是否能刷新
        mRefreshLayout.setEnableRefresh(mIsNeedRefresh);
        //设置是否能加载更多
        mRefreshLayout.setEnableLoadMore(mIsNeedLoadMore);
        // A listener is set only for the gestures that are enabled, so the empty onRefresh and
        // onLoadMore are reached only when a subclass turned them on.
        if (mIsNeedRefresh){
            //设置刷新监听
            mRefreshLayout.setOnRefreshListener(this);
        }
        if (mIsNeedLoadMore){
            //设置加载更多监听
            mRefreshLayout.setOnLoadMoreListener(this);
        }
        //关闭内容也跟着偏移的效果，这里可以理解为所见即所得，内容拉到哪就是哪的效果就是关闭的效果，但是有些人可能不喜欢
        mRefreshLayout.setEnableHeaderTranslationContent(false);
    }


    /**
     * Stops the layout's running indicator after a failed request: refresh when refresh is
     * enabled and load-more when load-more is enabled. Nothing happens without a layout.
     */
    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        if (mRefreshLayout!=null){
            if (mIsNeedRefresh) {
                mRefreshLayout.finishRefresh();
            }
            if (mIsNeedLoadMore) {
                mRefreshLayout.finishLoadMore();
            }
        }
    }



    /**
     * The same checks as onError stop the indicator after a successful request.
     */
    @Override
    public void onRequestEnd() {
        super.onRequestEnd();
        if (mRefreshLayout!=null){
            if (mIsNeedRefresh) {
                mRefreshLayout.finishRefresh();
            }
            if (mIsNeedLoadMore) {
                mRefreshLayout.finishLoadMore();
            }
        }
    }
    public void setRefreshLayout(SmartRefreshLayout refreshLayout){
        mRefreshLayout=refreshLayout;
    }
    /**
     * These setters only store the value; it takes effect the next time initRefresh runs.
     */
    public void isNeedRefresh(boolean value){
        mIsNeedRefresh=value;
    }
    public void isNeedLoadMore(boolean value){
        mIsNeedLoadMore=value;
    }
    /**
     * The manager is assigned in initView, so this method must not be called before the view is
     * set up.
     */
    public void openApp(ModuleBean bean){
        mOpenActivityManager.openApp(bean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StateManager.getInstance().removeStateChangeObserver(this);
    }

    @Override
    public void updateStateChangeStatus(Object sender, Object bean) {

    }
}
