/*
 * Fragment base that combines optional pull-to-refresh handling with a token check on every
 * resume. initView fetches the managers and applies the layout settings. onResume either calls
 * checkToken, which leads to checkTokenSuccess and then getNewData, or calls getNewData directly.
 * Subclasses must implement getNewData and set the layout and flags before initView runs. Unlike
 * the refresh base, it does not register with StateManager.
 */
package com.tortano.app;

import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IUserContract;
import com.tortano.ui.controller.impl.UserContractImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * desc   : Fragment业务扩展
 */
public abstract class AbsTitleFragment<S extends AbsActivity>
        extends TitleBarFragment<AbsActivity>
        implements OnRefreshListener, OnLoadMoreListener, IUserContract.IView {
    public SmartRefreshLayout mRefreshLayout;
    public IUserContract.Presenter mUserContract;
    private boolean mIsNeedRefresh=false;
    private boolean mIsNeedLoadMore=false;
    public DataManager mDataManager;
    public OpenActivityManager mOpenActivityManager;
    public boolean mIsNeedCheckToken=true;
    /**
     * The managers are assigned here, so openApp works only after this method has run.
     */
    @Override
    protected void initView() {
        mDataManager=DataManager.getInstance();
        mOpenActivityManager=OpenActivityManager.getInstance();
        initRefresh();

    }
    @Override
    protected void addPresenters() {
        super.addPresenters();
        mUserContract = new UserContractImpl();
        addToPresenters(mUserContract);
    }
    /**
     * This applies the flags once: a layout or flag given after initView has no effect until this
     * method is called again.
     */
    public void initRefresh(){
        if (mRefreshLayout==null){
            return;
        }

        //设置是否能刷新
        mRefreshLayout.setEnableRefresh(mIsNeedRefresh);
        //设置是否能加载更多
        mRefreshLayout.setEnableLoadMore(mIsNeedLoadMore);
        if (mIsNeedRefresh){
            //设置刷新监听
            mRefreshLayout.setOnRefreshListener(this);
        }
        if (mIsNeedLoadMore){
            //设置加载更多监听
            mRefreshLayout.setOnLoadMoreListener(this);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // When checking is on, data loads only once the presenter reports success, so an invalid
        // token never triggers getNewData.
        if (mIsNeedCheckToken){
            mUserContract.checkToken();
        }else {
            getNewData();
        }
    }

    @Override
    public void checkTokenSuccess() {
        getNewData();
    }

    /**
     * 获取新数据
     */
    protected abstract void getNewData();

    /**
     * The early return skips indicator handling when the fragment has no refresh layout.
     */
    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        if (mRefreshLayout==null){
            return;
        }
        if (mIsNeedRefresh) {
            mRefreshLayout.finishRefresh();
        }
        if (mIsNeedLoadMore) {
            mRefreshLayout.finishLoadMore();
        }
    }


    /**
     * The same checks as onError close the enabled indicators when a request finishes normally.
     */
    @Override
    public void onRequestEnd() {
        super.onRequestEnd();
        if (mRefreshLayout==null){
            return;
        }
        if (mIsNeedRefresh) {
            mRefreshLayout.finishRefresh();
        }
        if (mIsNeedLoadMore) {
            mRefreshLayout.finishLoadMore();
        }
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout){
        mRefreshLayout=refreshLayout;
    }
    public void isNeedRefresh(boolean value){
        mIsNeedRefresh=value;
    }
    public void isNeedLoadMore(boolean value){
        mIsNeedLoadMore=value;
    }
    public void openApp(ModuleBean bean){
        mOpenActivityManager.openApp(bean);
    }
}
