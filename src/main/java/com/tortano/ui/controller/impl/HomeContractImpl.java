package com.tortano.ui.controller.impl;

import com.tortano.app.AppPresenter;
import com.tortano.ui.controller.IHomeContract;
import com.tortano.ui.model.HomeModel;

/**
 * 首页接口
 */
public class HomeContractImpl extends AppPresenter<IHomeContract.IView> implements IHomeContract.Presenter {
    private HomeModel mHomeModel;

    /**
     * Every home request below dereferences mHomeModel, so init() must run first.
     */
    @Override
    protected void init() {
        mHomeModel = new HomeModel();
    }

    @Override
    public void getMessage() {
        mHomeModel.getMessage(getView());
    }

    @Override
    public void getMenuList() {
        mHomeModel.getMenuList(getView());
    }

    @Override
    public void getWeather(String province, String city) {
        mHomeModel.getWeather(province, city, getView());
    }

    @Override
    public void getHomeFixedApp() {
        mHomeModel.getHomeFixedApp(getView());
    }

    @Override
    public void getHomeApp() {
        mHomeModel.getHomeApp(getView());
    }

    @Override
    public void getHomeImgBanner() {
        mHomeModel.getHomeImgBanner(getView());
    }

    @Override
    public void getHomeFixedContent() {
        mHomeModel.getHomeFixedContent(getView());
    }

    @Override
    public void getNotification(String keyword, int pageSize, int page) {
        // Page and size pass through unchecked, and so does the keyword. Paging rules are the
        // model's concern.
        mHomeModel.getNotification(keyword, pageSize, page, getView());
    }

    @Override
    public void getNews(String keyword, int pageSize, int page) {
        mHomeModel.getNews(keyword, pageSize, page, getView());
    }

    @Override
    public void getFindTabs() {
        mHomeModel.getFindTabs(getView());
    }

    @Override
    public void getFindTabsItem(String findTabsId) {
        // The tab id is forwarded to pick which tab's items are loaded. The view's
        // getFindTabsItemSuccess gets the list with the more URL, not the tab id.
        mHomeModel.getFindTabsItem(findTabsId,getView());
    }
}
