package com.tortano.ui.controller;

import com.tortano.app.IAbsView;
import com.tortano.app.IAppPresenter;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.business.home.FindTabsItemBean;
import com.tortano.ui.view.business.home.FixedAppBean;
import com.tortano.ui.view.business.home.FixedContentBean;
import com.tortano.ui.view.business.home.HomeAppBean;
import com.tortano.ui.view.business.home.MessageBean;
import com.tortano.ui.view.business.home.WeatherBean;
import com.tortano.ui.view.business.news.NewsItemBean;

import java.util.List;

/**
 * 首页接口
 */
public interface IHomeContract {

    /**
     * 首页接口view
     */
    interface IView extends IAbsView {

        /**
         * 获取消息成功
         */
        default void getMessageSuccess(MessageBean bean) {
        }

        /**
         * 获取功能列表成功
         */
        default void getMenuListSuccess(List<ModuleBean> data) {
        }

        /**
         * 获取天气成功
         */
        default void getWeatherSuccess(WeatherBean bean) {
        }

        /**
         * 获取最新app内容成功
         */
        default void getHomeAppSuccess(List<HomeAppBean> data, String moreUrl) {
        }

        /**
         * 获取固定app内容成功
         */
        default void getHomeFixedAppSuccess(FixedAppBean bean) {
        }

        /**
         * 获取最新图片内容成功
         */
        default void getHomeImgBannerSuccess(List<ModuleBean> data) {
        }

        /**
         * 获取固定内容成功
         */
        default void getHomeFixedContentSuccess(FixedContentBean bean) {
        }

        /**
         * 获取通知成功
         */
        default void getNotificationSuccess(List<NewsItemBean> data, String moreUrl) {
        }

        /**
         * 获取最新成功
         */
        default void getNewsSuccess(List<NewsItemBean> beans, String moreUrl) {
        }

        /**
         * 获取发现中间tab成功
         */
        default void getFindTabsSuccess(List<FindTabsItemBean> data) {
        }

        /**
         * 获取发现下面具体内容成功
         */
        default void getFindTabsItemSuccess(List<NewsItemBean> data, String moreUrl) {
        }
    }

    /**
     * 首页接口控制器
     */
    interface Presenter extends IAppPresenter<IView> {

        /**
         * 首页消息
         */
        default void getMessage() {
        }

        /**
         * 首页功能列表
         */
        default void getMenuList() {
        }

        /**
         * 天气接口
         *
         * @param province 省份
         * @param city     城市
         */
        default void getWeather(String province, String city) {
        }

        /**
         * 获取最新app内容
         */
        default void getHomeApp() {
        }

        /**
         * 获取固定app内容
         */
        default void getHomeFixedApp() {
        }

        /**
         * 获取最新图片内容
         */
        default void getHomeImgBanner() {
        }

        /**
         * 获取固定内容
         */
        default void getHomeFixedContent() {
        }

        /**
         * 获取通知
         *
         * @param keyword  keyword
         * @param pageSize pageSize
         * @param page     page
         */
        default void getNotification(String keyword, int pageSize, int page) {
        }

        /**
         * 获取最新
         *
         * @param keyword  keyword
         * @param pageSize pageSize
         * @param page     page
         */
        default void getNews(String keyword, int pageSize, int page) {
        }

        /**
         * 获取发现中间tab
         */
        default void getFindTabs() {
        }

        /**
         * 获取发现下面具体内容
         */
        default void getFindTabsItem(String findTabsId) {
        }
    }
}
