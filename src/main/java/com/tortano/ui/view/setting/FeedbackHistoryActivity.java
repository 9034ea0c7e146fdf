/*
 * Shows the user's past feedback as a paged, pull-to-refresh list and lets each entry expand to
 * show its details. A refresh resets mPage to 1 and replaces the adapter data; a load-more
 * increments it and appends. Both requests go through getData to the system presenter, whose
 * result arrives in feedbackHistorySuccess.
 */
package com.tortano.ui.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tortano.R;
import com.tortano.app.AbsRefreshActivity;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public final class FeedbackHistoryActivity extends AbsRefreshActivity implements ISystemContract.IView {

    private FeedbackHistoryAdapter mHistoryAdapter;
    private WrapRecyclerView mHistoryRV;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackHistoryActivity.class);
        if (!(context instanceof Activity)) {
            //如果不是从 Activity 中启动的，请加上新任务栈的标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ISystemContract.Presenter mSystemContract;
    /**
     * Page currently requested; 1 means the result replaces the list instead of being appended.
     */
    private int mPage = 1;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        mSystemContract = new SystemContractImpl();
        addToPresenters(mSystemContract);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_feedback_history;
    }


    @Override
    protected void initView() {
        // The history screen also skips the base token check.
        mIsNeedCheckToken = false;
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));

        // Refresh and load-more are turned on and the refresh layout is set before the base
        // initView runs.
        isNeedRefresh(true);
        isNeedLoadMore(true);

        super.initView();

        findView();

        setClick();
    }

    private void findView() {
        mHistoryRV = findViewById(R.id.history_rv);
    }

    @Override
    protected void initData() {
        mHistoryAdapter = new FeedbackHistoryAdapter(this);
        mHistoryAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // Tapping an entry flips its own showMore flag and rebinds just that row, so each
            // entry expands or collapses independently.
            mHistoryAdapter.getItem(position).setShowMore(!mHistoryAdapter.getItem(position).isShowMore());
            mHistoryAdapter.notifyItemChanged(position);
        });
        mHistoryRV.setAdapter(mHistoryAdapter);
        // Loads the first page as soon as the adapter is attached.
        onRefresh(mRefreshLayout);
    }

    @Override
    public void feedbackHistorySuccess(List<FeedbackHistoryBean> list) {
        if (mPage == 1) {
            mHistoryAdapter.setData(list);
        } else {
            mHistoryAdapter.addData(list);
        }
        // A full page of 10 means more may follow
        if (list.size() == 10) {
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void getData() {
        super.getNewData();
        // The empty first argument is passed as it stands; the page number decides which slice is
        // returned.
        mSystemContract.feedbackHistory("", mPage);
    }

    private void setClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mPage = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        mPage++;
        getData();
    }
}
