/*
 * Runs a keyword search screen that switches between a saved-history list and a combined result
 * list. Typing only updates mKeyWords and shows or hides the history panel. A request is sent only
 * from the keyboard search action, a history tap or a pull-to-refresh, and all three go through
 * getNewData. getNewData either asks the presenter for the history list or clears the old results
 * and calls searchAll. The four result callbacks then each label their batch, append it to
 * SearchResultAdapter and rerun showEmpty, while history rows can be removed one by one in edit
 * mode.
 */
package com.tortano.ui.view.business.search;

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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tortano.R;
import com.tortano.app.AbsRefreshActivity;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.ISearchContract;
import com.tortano.ui.controller.impl.SearchContractImpl;
import com.tortano.widget.layout.WrapRecyclerView;
import com.tortano.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class SearchActivity extends AbsRefreshActivity implements ISearchContract.IView, TextView.OnEditorActionListener, BaseAdapter.OnItemClickListener, TextWatcher {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, such as an application or
     * service context, because Android will not start an activity from such a context without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ClearEditText mSearchET;
    private LinearLayout mEmptyLL;
    private LinearLayout mHistoryLL;
    private AppCompatImageView mDeleteIV;
    private LinearLayout mEditLL;
    private AppCompatTextView mDeleteAllTV;
    private AppCompatTextView mDoneTV;
    private WrapRecyclerView mHistoryRV;
    private WrapRecyclerView mResultRV;

    private SearchHistoryAdapter mHistoryAdapter;
    private SearchResultAdapter mResultAdapter;

    private ISearchContract.Presenter mSearchContract;
    /**
     * Current search keyword, which getNewData branches on: the empty string means history mode
     * and any other value means result mode.
     */
    private String mKeyWords = "";

    private boolean mModuleAdded = false;
    private boolean mNewsAdded = false;
    private boolean mCenterAdded = false;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // Registers the presenter with the base class and also keeps it here for the history,
        // search and delete calls below.
        addToPresenters(mSearchContract = new SearchContractImpl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_search;
    }

    @Override
    protected void initView() {
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        // Pull-to-refresh is on and load-more is off, so a pull ends in onRefresh, which reruns
        // getNewData for whichever mode is active.
        isNeedRefresh(true);
        isNeedLoadMore(false);

        super.initView();
        mSearchET = findViewById(R.id.search_et);
        mEmptyLL = findViewById(R.id.empty_ll);
        mHistoryLL = findViewById(R.id.history_ll);
        mDeleteIV = findViewById(R.id.delete_edit_iv);
        mEditLL = findViewById(R.id.edit_ll);
        mDeleteAllTV = findViewById(R.id.delete_all_tv);
        mDoneTV = findViewById(R.id.delete_done_tv);
        mHistoryRV = findViewById(R.id.search_history_rv);
        mResultRV = findViewById(R.id.search_result_rv);
        // Results stay hidden until showEmpty finds at least one item.
        mResultRV.setVisibility(View.GONE);
        mSearchET.addTextChangedListener(this);

        mSearchET.setOnEditorActionListener(this);
        setOnClickListener(mDeleteIV, mDeleteAllTV, mDoneTV);
    }

    @Override
    protected void initData() {
        mHistoryAdapter = new SearchHistoryAdapter(this);
        mHistoryAdapter.setOnItemClickListener(this);
        mHistoryRV.setAdapter(mHistoryAdapter);

        mResultAdapter = new SearchResultAdapter(this);
        mResultAdapter.setOnItemClickListener(this);
        mResultRV.setAdapter(mResultAdapter);

        // mKeyWords is still empty at this point, so the first load asks only for the search
        // history list.
        getNewData();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        getNewData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        // Clearing the box returns to history mode and empties the results, but it does not reload
        // the history. Non-empty text only becomes the pending keyword, and no request is sent
        // until the search action, a history tap or a refresh.
        if (TextUtils.isEmpty(s.toString())) {
            //显示搜索记录列表
            mHistoryLL.setVisibility(View.VISIBLE);
            mKeyWords = "";
            mResultAdapter.clearData();
        } else {
            mKeyWords = s.toString();
            //隐藏搜索记录列表
            mHistoryLL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        // Example: after typing "map" and pressing search, mKeyWords is "map", so the old results
        // are cleared first and each result callback then appends its batch. With an empty keyword
        // only the history list is requested.
        if (TextUtils.isEmpty(mKeyWords)) {
            mSearchContract.searchHistoryList();
        } else {
            mResultAdapter.clearData();
            mSearchContract.searchAll(mKeyWords);
        }
    }

    @Override
    public void getSearchListSuccess(List<String> searchList) {
        mHistoryAdapter.setData(searchList);
    }

    @Override
    public void getSearchModuleSuccess(List<SearchResultBean> module) {
        // Each batch gets the current keyword, which SearchResultAdapter uses to colour the match,
        // and a type label shown beside the name. The three callbacks below repeat the same steps
        // with their own labels.
        for (SearchResultBean bean: module
             ) {
            bean.setKeyword(mKeyWords);
            bean.setType("应用");
        }
        mResultAdapter.addData(module);
        // showEmpty runs after every batch, so the empty view can appear after an empty first
        // batch and then hide as soon as a later batch brings items.
        showEmpty();
    }

    @Override
    public void getSearchNewsSuccess(List<SearchResultBean> news) {
        for (SearchResultBean bean: news
        ) {
            bean.setKeyword(mKeyWords);
            bean.setType("资讯");
        }
        mResultAdapter.addData(news);
        showEmpty();
    }

    @Override
    public void getSearchCenterSuccess(List<SearchResultBean> center) {
        for (SearchResultBean bean: center
        ) {
            bean.setKeyword(mKeyWords);
            bean.setType("办事大厅");
        }
        mResultAdapter.addData(center);
        showEmpty();
    }

    @Override
    public void getSearchOASuccess(List<SearchResultBean> oa) {
        for (SearchResultBean bean: oa
        ) {
            bean.setKeyword(mKeyWords);
            bean.setType("OA系统");
        }
        mResultAdapter.addData(oa);
        showEmpty();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyword is read straight from the field here, so the search uses the text as it
            // is when the action fires.
            mKeyWords = mSearchET.getText().toString();
            if (TextUtils.isEmpty(mKeyWords)) {
                toast("请输入关键词搜索");
                mSearchET.requestFocus(EditorInfo.IME_ACTION_SEARCH);
            } else {
                //执行搜索
                hideSoftKeyboard();
                // The keyboard is hidden and focus is dropped before the request goes out.
                mSearchET.clearFocus();
                getNewData();
            }
            // Returning true consumes the search action in both branches, while any other editor
            // action returns false and keeps the default handling.
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Both lists share this listener, so the RecyclerView id decides which branch runs.
        if (recyclerView.getId() == R.id.search_history_rv) {
            //是否处于编辑模式，如果是可能是删除
            if (mHistoryAdapter.isEdit()) {
                // In edit mode a tap deletes that row. The keyword is read before removeItem,
                // because afterwards the same position would point at the next entry, and only
                // then is the presenter asked to delete it.
                String keyword = mHistoryAdapter.getItem(position);
                mHistoryAdapter.removeItem(position);
                mSearchContract.deleteSearchHistory(keyword);
            } else {
                mKeyWords = mHistoryAdapter.getItem(position);
                // setText triggers afterTextChanged, which sets mKeyWords again and hides the
                // history panel before getNewData runs the search.
                mSearchET.setText(mKeyWords);
                getNewData();
            }
        }
        if (recyclerView.getId() == R.id.search_result_rv) {
            //打开应用
            ModuleBean bean = new ModuleBean(mResultAdapter.getItem(position).getName(), mResultAdapter.getItem(position).getUrl());
            // The tapped result's name and URL are wrapped in a ModuleBean and passed to openApp.
            openApp(bean);
        }
    }

    @Override
    public void onClick(View v) {
        // The edit icon swaps itself for the delete-all/done bar and turns on the history
        // adapter's edit mode. Done and delete-all both restore the icon and leave edit mode, and
        // delete-all also calls deleteSearchHistory with an empty keyword.
        if (v.getId() == R.id.delete_edit_iv) {
            mEditLL.setVisibility(View.VISIBLE);
            mDeleteIV.setVisibility(View.GONE);
            mHistoryAdapter.setEdit(true);
        } else if (v.getId() == R.id.delete_done_tv) {
            mEditLL.setVisibility(View.GONE);
            mDeleteIV.setVisibility(View.VISIBLE);
            mHistoryAdapter.setEdit(false);
        } else if (v.getId() == R.id.delete_all_tv) {
            mEditLL.setVisibility(View.GONE);
            mDeleteIV.setVisibility(View.VISIBLE);
            mHistoryAdapter.setEdit(false);
            mSearchContract.deleteSearchHistory("");
        }
    }

    /**
     * Chooses between the empty view and the result list by the adapter's item count, so with zero
     * items the list is hidden.
     */
    private void showEmpty() {
        if (mResultAdapter.getCount() > 0) {
            mEmptyLL.setVisibility(View.GONE);
            mResultRV.setVisibility(View.VISIBLE);
        } else {
            mEmptyLL.setVisibility(View.VISIBLE);
            mResultRV.setVisibility(View.GONE);
        }
    }
}
