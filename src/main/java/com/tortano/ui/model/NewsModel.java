/*
 * Fetches news for an INewsContract view: the category tabs, and the paged article list of one
 * category. Both send an encrypted RequestEncryptBean with encrypted headers through
 * mApiBusinessServer and pass the result to the view; nothing is cached.
 */
package com.tortano.ui.model;

import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.pojo.PageBean;
import com.tortano.ui.controller.INewsContract;
import com.tortano.ui.view.business.news.NewsItemBean;
import com.tortano.ui.view.business.news.NewsTagBean;

/**
 * NewsModel
 */
public class NewsModel extends AbsModel {
  /**
   * The tabs arrive as a PageBean, and both its list and its more URL are passed to
   * getNewsTabSuccess.
   */
  public void getNewsTab(final INewsContract.IView iView) {
    RequestEncryptBean bean = new RequestEncryptBean();
    requestData(mApiBusinessServer.getNewsTab(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<PageBean<NewsTagBean>>(iView) {
          @Override
          protected void onSuccess(PageBean<NewsTagBean> result) {
            super.onSuccess(result);
            iView.getNewsTabSuccess(result.getList(), result.getMoreUrl());
          }
        });
  }

  /**
   * Loads the article list for category cId and page, and calls getNewsListSuccess. No pageSize is
   * sent, and the more URL is not passed on.
   */
  public void getNewsList(String cId, int page, final INewsContract.IView iView) {
    RequestEncryptBean bean = new RequestEncryptBean();
    // page is sent as a decimal string, so page 3 becomes "3"; cId selects the category.
    bean.setPage(String.valueOf(page));
    bean.setcId(cId);
    requestData(mApiBusinessServer.getNewsList(RequestHeaderEncryptBean.getHeaders(), HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<PageBean<NewsItemBean>>(iView) {
          @Override
          protected void onSuccess(PageBean<NewsItemBean> result) {
            super.onSuccess(result);
            iView.getNewsListSuccess(result.getList());
          }
        });
  }

}
