/*
 * Screen listing the users of one group, identified by the "id" and "title" extras that start puts
 * on the intent. getNewData sends the group id and the current keyword to the presenter. Results
 * come back through getBookAddressUserSuccess, which turns the keyed map into adapter rows and
 * toggles the empty view. Pull-to-refresh, the keyboard search action and clearing the search box
 * each start a new query; typing only records the keyword. A row tap opens the user's module, and
 * a child-view tap dials the user's mobile number.
 */
package com.tortano.ui.view.business.bookaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.tortano.R;
import com.tortano.app.AbsRefreshActivity;
import com.tortano.ui.controller.IBookAddressContract;
import com.tortano.ui.controller.impl.BookAddressContractImpl;
import com.tortano.widget.layout.WrapRecyclerView;
import com.tortano.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BookAddressUsersActivity extends AbsRefreshActivity
        implements
        IBookAddressContract.IView,
        BookAddressUserAdapter.UserItemClickListener,
        TextView.OnEditorActionListener,
        TextWatcher {

    private TitleBar mTitleBar;
    private ClearEditText mSearchET;
    private WrapRecyclerView mUserRV;
    private LinearLayout mEmptyLL;
    private IBookAddressContract.Presenter mContract;

    /**
     * key words
     */
    private String mKeyWords = "";

    /**
     * 部门Id
     */
    private String mGroupId = "";

    /**
     * 用户适配器
     */
    private BookAddressUserAdapter mUserAdapter;

    /**
     * A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added only
     * in that case.
     */
    public static void start(Context context, @NonNull String id, @NonNull String title) {
        Intent intent = new Intent(context, BookAddressUsersActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_book_address_user;
    }


    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mContract = new BookAddressContractImpl());
    }

    @Override
    protected void initView() {
        // Pull-to-refresh is enabled and load-more is disabled, so the list is only ever reloaded
        // whole.
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(false);

        super.initView();
        mTitleBar = findViewById(R.id.TitleBar);
        mSearchET = findViewById(R.id.search_et);
        mUserRV = findViewById(R.id.user_rv);
        mEmptyLL = findViewById(R.id.empty_ll);

        mSearchET.addTextChangedListener(this);
        mSearchET.setOnEditorActionListener(this);

        getStatusBarConfig().statusBarDarkFont(false).init();
    }

    @Override
    protected void initData() {
        // Reads the extras written by start: "id" becomes the group id sent with every query, and
        // "title" becomes the left title.
        mGroupId = getString("id");
        mTitleBar.setLeftTitle(getString("title"));

        mUserAdapter = new BookAddressUserAdapter(this.getContext());
        mUserAdapter.setUserItemClickListener(this);
        mUserRV.setAdapter(mUserAdapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; any other action returns false so the editor's
        // default handling still runs. Empty input shows a toast, keeps focus and returns true
        // without querying.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mKeyWords = mSearchET.getText().toString();
            if (TextUtils.isEmpty(mKeyWords)) {
                toast("请输入关键词搜索");
                mSearchET.requestFocus(EditorInfo.IME_ACTION_SEARCH);
                return true;
            }

            hideSoftKeyboard();
            mSearchET.clearFocus();

            getNewData();
            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box resets the keyword and reloads at once, giving the unfiltered list.
        // Non-empty text is only stored and is used on the next search action or refresh.
        if (s == null) return;
        if (TextUtils.isEmpty(s.toString())) {
            mKeyWords = "";
            getNewData();
        } else {
            mKeyWords = s.toString();
        }
    }

    @Override
    public void getBookAddressUserSuccess(BookAddressUserListBean userListBean) {
        // Each key becomes its own single-entry map, one adapter row, in the key set's iteration
        // order. For example, {A:[u1,u2], B:[u3]} becomes [{A:[u1,u2]}, {B:[u3]}], which is two
        // rows.
        List<Map<String, List<BookAddressUserBean>>> data = new ArrayList<>();

        Set<String> keySet = userListBean.getList().keySet();
        for (String key : keySet) {
            Map<String, List<BookAddressUserBean>> map = new HashMap<>();
            map.put(key, userListBean.getList().get(key));
            data.add(map);
        }
        mUserAdapter.setData(data);

        // The empty view shows only when the adapter reports zero items after the new data is set.
        if (mUserAdapter.getCount() > 0) {
            mEmptyLL.setVisibility(View.GONE);
        } else {
            mEmptyLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        getNewData();
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        mContract.bookAddressUser(mGroupId, mKeyWords);
    }

    @Override
    public void onUserItemClick(String key, int parentPosition, int childPosition) {
        // parentPosition picks the row map, key picks its list and childPosition picks the user.
        // The key must belong to that row, otherwise get returns null and the lookup throws.
        BookAddressUserBean userBean = mUserAdapter.getItem(parentPosition).get(key).get(childPosition);
        openApp(userBean.getModuleBean());
    }

    @Override
    public void onUserItemChildClick(int childViewId, String key, int parentPosition, int childPosition) {
        // Any child-view click dials the number, whatever childViewId it reports.
        BookAddressUserBean userBean = mUserAdapter.getItem(parentPosition).get(key).get(childPosition);
        openCall(userBean.getMobile());
    }

    private void openCall(String phone) {
        // Opens a tel: URI with ACTION_VIEW, which hands the number to the dialer without placing
        // the call. A null mobile produces "tel:null".
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone)));
    }
}
