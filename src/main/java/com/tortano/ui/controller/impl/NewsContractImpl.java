/*
 * Presenter for news: it loads the tab list, or one page of items for a tab id, through a
 * NewsModel created in init.
 */
package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.controller.INewsContract;
import com.tortano.ui.model.NewsModel;

/**
 * 新闻
 */
public class NewsContractImpl extends AppPresenter<INewsContract.IView> implements INewsContract.Presenter {
    private NewsModel mNewsModel;

    @Override
    protected void init() {
        mNewsModel = new NewsModel();
    }

    @Override
    public void getNewsTab() {
        mNewsModel.getNewsTab(getView());
    }

    @Override
    public void getNewsList(String id, int page) {
        // The tab id and page number pass through unchecked; paging rules, including which page
        // number comes first, are left to the model.
        mNewsModel.getNewsList(id, page, getView());
    }
}
