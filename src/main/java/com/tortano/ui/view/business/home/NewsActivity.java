/*
 * Shows a keyword-searchable news list that HomeContractImpl fills page by page. Every request
 * goes through getNewData, which sends mKeyWords, a page size of 10 and mPage to the presenter,
 * and the reply arrives in getNewsSuccess. mPage is shared by the search, refresh and load-more
 * handlers and the success callback, so each handler sets it before calling getNewData.
 */
package com.tortano.ui.view.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortano.R;
import com.tortano.app.AbsRefreshActivity;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.controller.IHomeContract;
import com.tortano.ui.controller.impl.HomeContractImpl;
import com.tortano.ui.view.business.news.NewsItemAdapter;
import com.tortano.ui.view.business.news.NewsItemBean;
import com.tortano.widget.layout.WrapRecyclerView;
import com.tortano.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Searchable news list loaded in pages of 10. Page numbers start at 1, as in
 * NotificationActivity.
 */
public class NewsActivity extends AbsRefreshActivity implements IHomeContract.IView,
        TextView.OnEditorActionListener, BaseAdapter.OnItemClickListener, TextWatcher {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as an application
     * context, because Android needs that flag to start an activity from outside one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private IHomeContract.Presenter mHomeContract;

    private WrapRecyclerView mNewsRV;
    private ClearEditText mSearchET;
    private LinearLayout mEmptyLL;

    private NewsItemAdapter mNewsAdapter;

    /**
     * Starts empty, so the first load from initData asks for news with an empty keyword.
     */
    private String mKeyWords = "";
    /**
     * One-based page for the next request; a value of 1 makes the reply replace the list.
     */
    private int mPage = 1;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mHomeContract = new HomeContractImpl());
    }

    @Override
    protected void initView() {
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(true);
        super.initView();
        mSearchET = findViewById(R.id.search_et);
        mNewsRV = findViewById(R.id.news_rv);
        mEmptyLL = findViewById(R.id.empty_ll);

        mSearchET.addTextChangedListener(this);
        mSearchET.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {
        // The adapter must exist before any reply can reach getNewsSuccess, which writes into it.
        mNewsAdapter = new NewsItemAdapter(this);
        mNewsAdapter.setOnItemClickListener(this);
        mNewsRV.setAdapter(mNewsAdapter);

        getNewData();
    }

    @Override
    public void getNewsSuccess(List<NewsItemBean> list, String moreUrl) {
        // Page 1 replaces the list and later pages append. Whoever sets mPage must set it before
        // the request goes out.
        if (mPage == 1) {
            mNewsAdapter.setData(list);
        } else {
            mNewsAdapter.addData(list);
        }
        // Load-more stays on only after a full page of 10; with 25 matches, pages of 10, 10 and 5
        // come back and the third turns it off. The empty view checks the adapter total, not list,
        // so an empty later page keeps earlier rows visible.
        mRefreshLayout.setEnableLoadMore(list.size() == 10);
        if (mNewsAdapter.getCount() == 0) {
            mEmptyLL.setVisibility(View.VISIBLE);
        } else {
            mEmptyLL.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_news;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for other actions lets the editor's
        // default handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //搜索点击后
            mKeyWords = mSearchET.getText().toString();
            // An empty box sends no request and leaves the current list as it is.
            if (TextUtils.isEmpty(mKeyWords)) {
                toast("请输入关键词搜索");
                mSearchET.requestFocus(EditorInfo.IME_ACTION_SEARCH);
                return true;
            }

            hideSoftKeyboard();
            mSearchET.clearFocus();
            // Clears old results and restarts at page 1, so the reply replaces the list rather
            // than appending.
            mNewsAdapter.clearData();
            mPage = 1;
            getNewData();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView.getId() == R.id.news_rv) {
            //页面跳转
            openApp(mNewsAdapter.getItem(position).getUrlModuleBean());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so refresh and load-more query whatever is in the box even if search
        // was never pressed; clearing the box makes the next refresh ask with an empty keyword.
        if (s != null) {
            mKeyWords = s.toString();
        }
    }


    /**
     * OnRefreshLoadMoreListener
     */

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so getNewsSuccess sees a page above 1 and appends.
        mPage++;
        getNewData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply replace the whole list.
        mPage = 1;
        getNewData();
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        // This page size must match the 10 that getNewsSuccess compares against, or load-more
        // switches off early or never.
        mHomeContract.getNews(mKeyWords, 10, mPage);
    }

}
