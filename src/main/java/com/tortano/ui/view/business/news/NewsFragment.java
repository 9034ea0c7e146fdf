/*
 * Shows news in category tabs over a pull-to-refresh list, with a subscribe entry and a search
 * action. A refresh calls getNewData, which asks the presenter for the tabs. getNewsTabSuccess
 * then rebuilds the tabs and selects the previously chosen tag, or the first one, and the tab
 * listener requests page 1 of that tag's list. getNewsListSuccess replaces or appends items
 * depending on mPage, which tab selection and refresh reset to 1 and onLoadMore increments.
 * mIsLarge chooses between the normal and the large-text layout and adapter.
 */
package com.tortano.ui.view.business.news;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tortano.R;
import com.tortano.app.AbsCheckTokenFragment;
import com.tortano.app.AppAdapter;
import com.tortano.base.BaseAdapter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.INewsContract;
import com.tortano.ui.controller.impl.NewsContractImpl;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.business.search.SearchActivity;
import com.tortano.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 *    desc   : 资讯主页
 */
public final class NewsFragment extends AbsCheckTokenFragment<MainActivity> implements INewsContract.IView, BaseAdapter.OnItemClickListener {
    private WrapRecyclerView mNewsItemRV;
    private TabLayout mTab;
    private AppCompatTextView mSubTV;
    private LinearLayout mEmptyLL;
    private AppCompatImageView mSubIV;

    /**
     * Page number of the current list request; page 1 replaces the adapter data and any higher
     * page is appended to it.
     */
    private int mPage;
    private List<NewsTagBean> mTagList;
    /**
     * Tag of the selected tab, read from the tab's tag object. It is kept across tab rebuilds so
     * getNewsTabSuccess can select the same tag again, and it stays null until a tab is first
     * selected.
     */
    private NewsTagBean mNewsTagBean;
    /**
     * Link opened by both subscribe views; when it is empty, both views are hidden.
     */
    private String mSubMoreUrl;

    private AppAdapter<NewsItemBean> mNewsItemAdapter;

    private INewsContract.Presenter mNewsContract;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        // The presenter is assigned to mNewsContract inside the registering call, so the field and
        // the registered presenter are the same object.
        addToPresenters(mNewsContract = new NewsContractImpl());
    }

    @Override
    protected int getLayoutId() {
        // mIsLarge picks the large-text layout here and the large adapter in initData, which keeps
        // the layout and the row style paired.
        if (mIsLarge) {
            return R.layout.zn_fragment_news_large;
        } else {
            return R.layout.zn_fragment_news;
        }
    }

    @Override
    protected void initView() {
        setRefreshLayout(findViewById(R.id.SmartRefreshLayout));
        isNeedRefresh(true);
        isNeedLoadMore(true);

        super.initView();

        mTab = findViewById(R.id.tab);
        mNewsItemRV = findViewById(R.id.news_item_rv);
        mSubTV = findViewById(R.id.subscribe_tv);
        mSubIV = findViewById(R.id.subscribe_iv);
        mEmptyLL = findViewById(R.id.empty_ll);

        setOnClickListener(R.id.subscribe_tv, R.id.subscribe_iv);
    }

    @Override
    protected void initData() {
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中了tab的逻辑
                CharSequence charSequence = tab.getText();
                SpannableString spannableString = new SpannableString(charSequence.toString());   //spannableString设置的字符串要与tab的text一致
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // toString() drops any earlier span, and one bold span covering the whole text is
                // then applied, so the selected tab shows its text in bold.
                spannableString.setSpan(styleSpan, 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
                // The tag object set in getNewsTabSuccess is read back here. Resetting mPage to 1
                // makes the response replace the list instead of appending to it.
                mNewsTagBean = (NewsTagBean) tab.getTag();
                mPage = 1;
                mNewsContract.getNewsList(mNewsTagBean.getId(), mPage);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中tab的逻辑
                CharSequence charSequence = tab.getText();
                SpannableString spannableString = new SpannableString(charSequence.toString());   //spannableString设置的字符串要与tab的text一致
                // The tab that loses selection gets the same text with a NORMAL span, which undoes
                // the bold.
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                spannableString.setSpan(styleSpan, 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //重复选中tab的逻辑
                CharSequence charSequence = tab.getText();
                SpannableString spannableString = new SpannableString(charSequence.toString());   //spannableString设置的字符串要与tab的text一致
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);

                // Reselecting the current tab reloads its first page, just as a fresh selection
                // does.
                mNewsTagBean = (NewsTagBean) tab.getTag();
                mPage = 1;
                mNewsContract.getNewsList(mNewsTagBean.getId(), mPage);
            }
        });

        if (mIsLarge) {
            mNewsItemAdapter = new NewsItemLargeAdapter(getAttachActivity());
        } else {
            mNewsItemAdapter = new NewsItemAdapter(getAttachActivity());
        }
        mNewsItemAdapter.setOnItemClickListener(this);

        mNewsItemRV.setAdapter(mNewsItemAdapter);
    }

    @Override
    public void onRightClick(View view) {
        SearchActivity.start(getAttachActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subscribe_tv:
            case R.id.subscribe_iv:
                openApp(new ModuleBean("订阅", mSubMoreUrl));
                break;
        }
    }

    @Override
    public void getNewsTabSuccess(List<NewsTagBean> tagBeanList, String subMoreUrl) {
        mTagList = tagBeanList;
        // All old tabs are removed before the new ones are added, so the tab bar always mirrors
        // the latest response.
        mTab.removeAllTabs();
        mSubMoreUrl = subMoreUrl;
        mSubTV.setVisibility(TextUtils.isEmpty(subMoreUrl) ? View.GONE : View.VISIBLE);
        mSubIV.setVisibility(TextUtils.isEmpty(mSubMoreUrl) ? View.GONE : View.VISIBLE);
        int selectIndex = -1;
        // Tabs are added unselected, and selection happens once after the loop. For example, if
        // the previous tag now sits at index 2, tab 2 is selected again; if it is missing, tab 0
        // is used.
        for (int i = 0; i < tagBeanList.size(); i++) {
            // The selectIndex == -1 check keeps only the first equal tag.
            if (selectIndex == -1 && tagBeanList.get(i).equals(mNewsTagBean)) {
                selectIndex = i;
            }
            TabLayout.Tab tab = mTab.newTab().setText(tagBeanList.get(i).getName());
            tab.setTag(tagBeanList.get(i));
            mTab.addTab(tab, false);
        }

        if (tagBeanList.size() > 0) {
            if (selectIndex == -1) {
                selectIndex = 0;
            }
            // Selecting the tab fires the listener, which sets mNewsTagBean and requests page 1.
            // With an empty tag list nothing is selected, so no list request is sent.
            mTab.selectTab(mTab.getTabAt(selectIndex), true);
        }
    }

    @Override
    public void getNewsListSuccess(List<NewsItemBean> newsItemBeanList) {
        // mPage is 1 after any tab selection or refresh, so the first page replaces the adapter
        // data and later pages are appended.
        if (mPage == 1) {
            mNewsItemAdapter.setData(newsItemBeanList);
        } else {
            mNewsItemAdapter.addData(newsItemBeanList);
        }
        // Load-more stays enabled only when this page returned exactly 10 items; a page of 7
        // items, for example, is treated as the last one.
        mRefreshLayout.setEnableLoadMore(newsItemBeanList.size() == 10);
        // The empty view follows the adapter's total count after the merge, not the size of this
        // page.
        if (mNewsItemAdapter.getCount() == 0) {
            mEmptyLL.setVisibility(View.VISIBLE);
        } else {
            mEmptyLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the module built from the tapped item's title and app_url.
        openApp(mNewsItemAdapter.getItem(position).getAppUrlModuleBean());
    }

    /******************
     *    刷新加载    *
     ******************/

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        getNewData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Needs mNewsTagBean, which is only set when a tab is selected; before that nothing loads.
        if (mNewsTagBean == null) {
            mRefreshLayout.finishLoadMore();
            return;
        }
        // The page number is incremented before the request, so getNewsListSuccess sees mPage
        // greater than 1 and appends the results.
        mPage++;
        mNewsContract.getNewsList(mNewsTagBean.getId(), mPage);
    }

    @Override
    protected void getNewData() {
        super.getNewData();
        mPage = 1;
        // A refresh reloads the tabs rather than the list; the list is reloaded by the tab
        // selection in getNewsTabSuccess.
        mNewsContract.getNewsTab();
    }
}
