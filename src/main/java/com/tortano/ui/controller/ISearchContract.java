package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.view.business.search.SearchResultBean;

import java.util.List;

/**
 * 搜索页面
 */
public interface ISearchContract {

    /**
     * 接口view
     */
    interface IView extends IAbsView {
        /**
         * 获取搜索历史列表成功
         */
        default void getSearchListSuccess(List<String> list) {
        }

        /**
         * 模块搜索成功
         */
        default void getSearchModuleSuccess(List<SearchResultBean> list) {
        }

        /**
         * 新闻搜索成功
         */
        default void getSearchNewsSuccess(List<SearchResultBean> list) {
        }

        /**
         * 知识中心搜索成功
         */
        default void getSearchCenterSuccess(List<SearchResultBean> list) {
        }

        /**
         * 办公自动化搜索成功
         */
        default void getSearchOASuccess(List<SearchResultBean> list) {
        }
    }

    /**
     * 接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {
        /**
         * 保存搜索关键字
         */
        default void addSearchHistory(String searchText) {
        }

        /**
         * 删除搜索历史
         */
        default void deleteSearchHistory(String searchText) {
        }

        /**
         * 获取搜索历史列表
         */
        default void searchHistoryList() {
        }

        /**
         * 综合搜索
         */
        default void searchAll(String searchText) {
        }

        /**
         * 模块搜索
         */
        default void searchModule(String searchText) {
        }

        /**
         * 新闻中心搜索
         */
        default void searchNews(String searchText) {
        }

        /**
         * 知识中心搜索
         */
        default void searchCenter(String searchText) {
        }
    }
}
