package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.view.business.news.NewsItemBean;
import com.tortano.ui.view.business.news.NewsTagBean;

import java.util.List;

/**
 * News contract. The view gets the tab list with the more URL, then one page of
 * items. The presenter loads tabs, or a page by tab id.
 */
public interface INewsContract {
    /**
     * 接口view
     */
    interface IView extends IAbsView {
        /**
         * 获取新闻tabSuccess
         */
        default void getNewsTabSuccess(List<NewsTagBean> data, String moreUrl) {
        }

        /**
         * 获取新闻列表Success
         */
        default void getNewsListSuccess(List<NewsItemBean> data) {
        }
    }

    /**
     * 接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {
        /**
         * 获取新闻tab
         */
        default void getNewsTab() {
        }

        /**
         * 获取新闻列表
         */
        default void getNewsList(String id, int page) {
        }
    }
}
