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
    public void getWeather(String countryCode, String location) {
        mHomeModel.getWeather(countryCode, location, getView());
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
    public void getNotification(String moduleDisplayTagEnum, int page, int size) {
        // Page and size pass through unchecked, and so does the display tag. Paging rules are the
        // model's concern.
        mHomeModel.getNotification(moduleDisplayTagEnum, page, size, getView());
    }

    @Override
    public void getNews(String moduleDisplayTagEnum, int page, int size) {
        mHomeModel.getNews(moduleDisplayTagEnum, page, size, getView());
    }

    @Override
    public void getFindTabs() {
        mHomeModel.getFindTabs(getView());
    }

    @Override
    public void getFindTabsItem(String findTabsId) {
        // The tab id is forwarded so that the view's getFindTabsItemSuccess can tell which tab the
        // items belong to.
        mHomeModel.getFindTabsItem(findTabsId,getView());
    }
}
