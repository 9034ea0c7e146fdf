/*
 * Presenter for search: it handles keyword history (add, delete, list) and searches over all
 * sources, modules, news and the knowledge center. Each call forwards the search text and the view
 * from getView() to a single SearchModel created in init, with no logic of its own.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.controller.ISearchContract;
import com.tortano.ui.model.SearchModel;

/**
 * 搜索
 */
public class SearchContractImpl extends AppPresenter<ISearchContract.IView> implements ISearchContract.Presenter {
    /**
     * Shared by all seven operations; it is assigned only in init, so no method may be called
     * before init.
     */
    private SearchModel mSearchModel;

    @Override
    protected void init() {
        mSearchModel = new SearchModel();
    }

    @Override
    public void addSearchHistory(String searchText) {
        // The text is passed through untouched; any trimming or duplicate handling in the history
        // is up to the model.
        mSearchModel.addSearchHistory(searchText, getView());
    }

    @Override
    public void deleteSearchHistory(String searchText) {
        mSearchModel.deleteSearchHistory(searchText, getView());
    }

    @Override
    public void searchHistoryList() {
        mSearchModel.searchHistoryList(getView());
    }

    @Override
    public void searchAll(String searchText) {
        // searchAll is a separate model call from the per-source searches below; this presenter
        // does not combine their results.
        mSearchModel.searchAll(searchText, getView());
    }

    @Override
    public void searchModule(String searchText) {
        mSearchModel.searchModule(searchText, getView());
    }

    @Override
    public void searchNews(String searchText) {
        mSearchModel.searchNews(searchText, getView());
    }

    @Override
    public void searchCenter(String searchText) {
        mSearchModel.searchCenter(searchText, getView());
    }
}
