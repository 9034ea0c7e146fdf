/*
 * Keeps the search history in two places, a local list stored with Hawk under DATA_SEARCH_HISTORY
 * and the server, and runs keyword searches against four server endpoints. The history methods
 * update the view from the local list first, then call the server. Adding or deleting writes the
 * local copy only after the call succeeds. Every request is built from a RequestEncryptBean,
 * encrypted by HttpUtil, sent with headers from RequestHeaderEncryptBean and handled by an
 * AbsObserver bound to the same view.
 */
package com.tortano.ui.model;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.pojo.EmptyBean;
import com.tortano.http.pojo.PageBean;
import com.tortano.ui.controller.ISearchContract;
import com.tortano.ui.view.business.search.SearchHistoryBean;
import com.tortano.ui.view.business.search.SearchResultBean;

import java.util.ArrayList;

/**
 * M 搜索
 */
public class SearchModel extends AbsModel {

    /**
     * 添加搜索历史记录
     */
    public void addSearchHistory(String keyword, ISearchContract.IView iView) {
        // Hawk returns the supplied empty list when nothing is stored under the key, so searchList
        // is not null here and the rest of the method does no null check.
        ArrayList<String> searchList = Hawk.get("DATA_SEARCH_HISTORY", new ArrayList<>());
        for (String item : searchList) {
            // Only the first match is removed, and the break right after the remove stops the
            // for-each before it touches the iterator again, which would otherwise throw
            // ConcurrentModificationException on the next step.
            if (item.equals(keyword)) {
                searchList.remove(item);
                break;
            }
        }
        // Moves the keyword to the front: with stored ["a", "b", "c"] and keyword "b" the list
        // becomes ["b", "a", "c"], while a new keyword grows the list by one.
        searchList.add(0, keyword);
        // The view sees the reordered list before the server answers, so it shows the change even
        // if the request later fails.
        iView.getSearchListSuccess(searchList);
        RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
        requestEncryptBean.setWords(keyword);
        requestData(mApiBusinessServer.addSearchHistory(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString())))
                .subscribe(new AbsObserver<EmptyBean>(iView, true) {
                    @Override
                    protected void onSuccess() {
                        super.onSuccess();
                        // The local copy is written only after the server accepts the keyword; if
                        // the request fails, the next read from Hawk still returns the old order.
                        Hawk.put("DATA_SEARCH_HISTORY", searchList);
                    }
                });
    }

    /**
     * 删除搜索历史记录，关键字为空时清空
     */
    public void deleteSearchHistory(String keyword, ISearchContract.IView iView) {
        ArrayList<String> searchList = Hawk.get("DATA_SEARCH_HISTORY", new ArrayList<>());
        // TextUtils.isEmpty treats both null and "" as empty, and either one clears the whole
        // history rather than removing a single entry.
        if (TextUtils.isEmpty(keyword)) {
            searchList = new ArrayList<>();
        } else {
            // Removes the first entry equal to the keyword; a keyword not in the list leaves it
            // unchanged.
            searchList.remove(keyword);
        }
        iView.getSearchListSuccess(searchList);
        RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
        requestEncryptBean.setWords(keyword);
        // searchList is reassigned above, so the anonymous observer cannot capture it; this
        // effectively final copy is what the success callback writes back.
        ArrayList<String> finalSearchList = searchList;
        requestData(mApiBusinessServer.deleteSearchHistory(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString())))
                .subscribe(new AbsObserver<EmptyBean>(iView, true) {
                    @Override
                    protected void onSuccess() {
                        super.onSuccess();
                        Hawk.put("DATA_SEARCH_HISTORY", finalSearchList);
                    }
                });
    }

    /**
     * 获取搜索历史记录
     */
    public void searchHistoryList(ISearchContract.IView iView) {
        // Shows the cached history at once, then the server response replaces both the cache and
        // the view, so the view is called twice when the request succeeds.
        iView.getSearchListSuccess(Hawk.get("DATA_SEARCH_HISTORY", new ArrayList<>()));
        requestData(mApiBusinessServer
                .searchHistoryList(RequestHeaderEncryptBean.getHeaders(), HttpUtil
                        .requestEncrypt(new RequestEncryptBean().toString())))
                .subscribe(new AbsObserver<SearchHistoryBean>(iView) {
                    @Override
                    protected void onSuccess(SearchHistoryBean result) {
                        super.onSuccess(result);
                        // The server's list overwrites the local one entirely, dropping any
                        // entries that exist only locally.
                        Hawk.put("DATA_SEARCH_HISTORY", result.getHistory());
                        iView.getSearchListSuccess(result.getHistory());
                    }
                });
    }

    /**
     * 搜索(所有)
     */
    public void searchAll(String keyword, ISearchContract.IView iView) {
        // Records the keyword first, then starts four separate searches; each result goes to its
        // own view callback instead of being merged here.
        addSearchHistory(keyword, iView);
        searchModule(keyword, iView);
        searchNews(keyword, iView);
        searchCenter(keyword, iView);
        searchOA(keyword, iView);
    }

    /**
     * 搜索(功能)
     */
    public void searchModule(String keyword, ISearchContract.IView iView) {
        RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
        // Search requests fill the keyword field, while the history calls fill words.
        requestEncryptBean.setKeyword(keyword);
        requestData(mApiBusinessServer.searchModule(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString())))
                .subscribe(new AbsObserver<PageBean<SearchResultBean>>(iView) {
                    @Override
                    protected void onSuccess(PageBean<SearchResultBean> result) {
                        super.onSuccess(result);
                        iView.getSearchModuleSuccess(result.getList());
                    }
                });
    }

    /**
     * 搜索(新闻)
     */
    public void searchNews(String keyword, ISearchContract.IView iView) {
        RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
        requestEncryptBean.setKeyword(keyword);
        requestData(mApiBusinessServer.searchNews(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString()))).subscribe(new AbsObserver<PageBean<SearchResultBean>>(iView) {
            @Override
            protected void onSuccess(PageBean<SearchResultBean> result) {
                super.onSuccess(result);
                iView.getSearchNewsSuccess(result.getList());
            }
        });
    }

    /**
     * 搜索(民生服务)
     */
    public void searchCenter(String keyword, ISearchContract.IView iView) {
        RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
        requestEncryptBean.setKeyword(keyword);
        requestData(mApiBusinessServer.searchCenter(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString()))).subscribe(new AbsObserver<PageBean<SearchResultBean>>(iView) {
            @Override
            protected void onSuccess(PageBean<SearchResultBean> result) {
                super.onSuccess(result);
                iView.getSearchCenterSuccess(result.getList());
            }
        });
    }

    /**
     * 搜索(OA)
     */
    public void searchOA(String keyword, ISearchContract.IView iView) {
        RequestEncryptBean requestEncryptBean = new RequestEncryptBean();
        requestEncryptBean.setKeyword(keyword);
        requestData(mApiBusinessServer.searchOA(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(requestEncryptBean.toString()))).subscribe(new AbsObserver<PageBean<SearchResultBean>>(iView) {
            @Override
            protected void onSuccess(PageBean<SearchResultBean> result) {
                super.onSuccess(result);
                iView.getSearchOASuccess(result.getList());
            }
        });
    }
}
