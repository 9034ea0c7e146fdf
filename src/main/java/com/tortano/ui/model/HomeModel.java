/*
 * Loads the home and discover screens' data for an IHomeContract view: messages, apps, banners,
 * fixed content, weather, notifications, news and discover tabs. Six loaders use a
 * cache-then-network pattern. Each first pushes the value stored in Hawk under a DATA_ key, or an
 * empty default, to the view. It then requests fresh data and, on success, overwrites that key and
 * pushes again, so the view callback can run twice. The other loaders call only the server. Every
 * request is a RequestEncryptBean whose toString() is encrypted by HttpUtil.requestEncrypt and
 * sent with encrypted headers through mApiBusinessServer.
 */
package com.tortano.ui.model;

import com.orhanobut.hawk.Hawk;
import com.tortano.app.AbsModel;
import com.tortano.app.AbsObserver;
import com.tortano.http.HttpUtil;
import com.tortano.http.RequestEncryptBean;
import com.tortano.http.RequestHeaderEncryptBean;
import com.tortano.http.pojo.PageBean;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.controller.IHomeContract;
import com.tortano.ui.view.business.home.FindTabsBean;
import com.tortano.ui.view.business.home.FixedAppBean;
import com.tortano.ui.view.business.home.FixedContentBean;
import com.tortano.ui.view.business.home.HomeAppBean;
import com.tortano.ui.view.business.home.MenuAppBean;
import com.tortano.ui.view.business.home.MessageBean;
import com.tortano.ui.view.business.home.WeatherBean;
import com.tortano.ui.view.business.news.NewsItemBean;

import java.util.ArrayList;

/**
 * HomeModel
 */
public class HomeModel extends AbsModel {

  /**
   * 未读消息
   *
   * @param iView
   */
  public void getMessage(final IHomeContract.IView iView) {
    // Hawk.get returns the stored value for the key, or the supplied new MessageBean when none
    // exists, so on a first run the view receives an empty bean before the network answers.
    MessageBean defaultBean = Hawk.get("DATA_MESSAGE", new MessageBean());
    iView.getMessageSuccess(defaultBean);
    RequestEncryptBean bean = new RequestEncryptBean();
    requestData(mApiBusinessServer.getMessage(RequestHeaderEncryptBean.getHeaders(),
            HttpUtil.requestEncrypt(bean.toString())))
            .subscribe(new AbsObserver<MessageBean>(iView) {
              @Override
              protected void onSuccess(MessageBean result) {
                super.onSuccess(result);
                // The cache is written before the view is notified, so the next getMessage call
                // starts from this result even if that later request fails.
                Hawk.put("DATA_MESSAGE", result);
                iView.getMessageSuccess(result);
              }
            });
  }

  /**
   * 菜单应用
   *
   * @param iView
   */
  public void getMenuList(final IHomeContract.IView iView) {
    // Only the plusApp list is cached under this key, not the whole MenuAppBean, so the cached
    // path and the fresh path both hand the view a list; the raw ArrayList type means the element
    // type is not checked when the list is read back.
    ArrayList defaultBean = Hawk.get("DATA_MENU_LIST", new ArrayList());
    iView.getMenuListSuccess(defaultBean);
    RequestEncryptBean bean = new RequestEncryptBean();
    requestData(mApiBusinessServer.getMenuList(RequestHeaderEncryptBean.getHeaders(),
            HttpUtil.requestEncrypt(bean.toString())))
            .subscribe(new AbsObserver<MenuAppBean>(iView) {
              @Override
              protected void onSuccess(MenuAppBean result) {
                super.onSuccess(result);
                Hawk.put("DATA_MENU_LIST", result.getPlusApp());
                iView.getMenuListSuccess(result.getPlusApp());
              }
            });
  }



  /**
   * 天气
   *
   * @param iView
   */
  public void getWeather(String province, String city, final IHomeContract.IView iView) {
    // Weather is not cached. Besides province and city, the request carries the token as
    // loginTicket and the account, both read from mDataManager's current user info at call time.
    RequestEncryptBean bean = new RequestEncryptBean();
    bean.setLoginTicket(mDataManager.getUserInfoData().getToken());
    bean.setAccount(mDataManager.getUserInfoData().getAccount());
    bean.setProvince(province);
    bean.setCity(city);
    requestData(mApiBusinessServer.getWeather(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<WeatherBean>(iView) {
          @Override
          protected void onSuccess(WeatherBean result) {
            super.onSuccess(result);
            // This is the only callback in the class that checks for a null view; the cached
            // loaders call iView before any request, so they need a non-null view from the start.
            if (iView != null) {
              iView.getWeatherSuccess(result);
            }
          }
        });
  }

  /**
   * 固定应用
   *
   * @param iView
   */
  public void getHomeFixedApp(final IHomeContract.IView iView) {
    FixedAppBean defaultBean = Hawk.get("DATA_FIXED_APP", new FixedAppBean());
    iView.getHomeFixedAppSuccess(defaultBean);
    RequestEncryptBean bean = new RequestEncryptBean();
    requestData(mApiBusinessServer.getHomeFixedApp(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<FixedAppBean>(iView) {
          @Override
          protected void onSuccess(FixedAppBean result) {
            super.onSuccess(result);
            Hawk.put("DATA_FIXED_APP", result);
            iView.getHomeFixedAppSuccess(result);
          }
        });
  }

  /**
   * app
   *
   * @param iView
   */
  public void getHomeApp(final IHomeContract.IView iView) {
    // Only the list is cached, so the first callback passes an empty string as the more URL; the
    // real URL arrives only with the server's response.
    ArrayList<HomeAppBean> defaultBean = Hawk.get("DATA_HOME_APP", new ArrayList());
    iView.getHomeAppSuccess(defaultBean, "");
    RequestEncryptBean bean = new RequestEncryptBean();
    requestData(mApiBusinessServer.getHomeApp(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<PageBean<HomeAppBean>>(iView) {
          @Override
          protected void onSuccess(PageBean<HomeAppBean> result) {
            super.onSuccess(result);
            Hawk.put("DATA_HOME_APP", result.getList());
            iView.getHomeAppSuccess(result.getList(), result.getMoreUrl());
          }
        });
  }

  /**
   * 轮播图
   *
   * @param iView
   */
  public void getHomeImgBanner(final IHomeContract.IView iView) {
    // Banner items are cached as the page's list of ModuleBean, so the rest of the PageBean is not
    // kept.
    ArrayList<ModuleBean> defaultBean = Hawk.get("DATA_IMG_BANNER", new ArrayList());
    iView.getHomeImgBannerSuccess(defaultBean);
    RequestEncryptBean bean = new RequestEncryptBean();
    requestData(mApiBusinessServer.getHomeImgBanner(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<PageBean<ModuleBean>>(iView) {
          @Override
          protected void onSuccess(PageBean<ModuleBean> result) {
            super.onSuccess(result);
            Hawk.put("DATA_IMG_BANNER", result.getList());
            iView.getHomeImgBannerSuccess(result.getList());
          }
        });
  }

  /**
   * 固定内容
   *
   * @param iView
   */
  public void getHomeFixedContent(final IHomeContract.IView iView) {
    // As with the other cached loaders, the view may receive an empty FixedContentBean first and
    // then the server's version.
    FixedContentBean defaultBean = Hawk.get("DATA_FIXED_CONTENT", new FixedContentBean());
    iView.getHomeFixedContentSuccess(defaultBean);
    RequestEncryptBean bean = new RequestEncryptBean();
    requestData(mApiBusinessServer.getHomeFixedContent(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<FixedContentBean>(iView) {
          @Override
          protected void onSuccess(FixedContentBean result) {
            super.onSuccess(result);
            Hawk.put("DATA_FIXED_CONTENT", result);
            iView.getHomeFixedContentSuccess(result);
          }
        });
  }


  /**
   * 通知
   *
   * @param iView
   */
  public void getNotification(String keyword, int pageSize, int page, final IHomeContract.IView iView) {
    // page and pageSize are sent as decimal strings, so page 2 with pageSize 10 sets page "2" and
    // pageSize "10"; nothing is cached, so each page is fetched from the server.
    RequestEncryptBean bean = new RequestEncryptBean();
    bean.setKeyword(keyword);
    bean.setPage(String.valueOf(page));
    bean.setPageSize(String.valueOf(pageSize));

    requestData(mApiBusinessServer.getNotification(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<PageBean<NewsItemBean>>(iView) {
          @Override
          protected void onSuccess(PageBean<NewsItemBean> result) {
            super.onSuccess(result);
            iView.getNotificationSuccess(result.getList(), result.getMoreUrl());
          }
        });
  }

  /**
   * 新闻
   *
   * @param iView
   */
  public void getNews(String keyword, int pageSize, int page, final IHomeContract.IView iView) {
    // Builds the same request as getNotification but calls the news endpoint, and delivers the
    // list and more URL through getNewsSuccess.
    RequestEncryptBean bean = new RequestEncryptBean();
    bean.setKeyword(keyword);
    bean.setPage(String.valueOf(page));
    bean.setPageSize(String.valueOf(pageSize));

    requestData(mApiBusinessServer.getNews(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<PageBean<NewsItemBean>>(iView) {
          @Override
          protected void onSuccess(PageBean<NewsItemBean> result) {
            super.onSuccess(result);
            iView.getNewsSuccess(result.getList(), result.getMoreUrl());
          }
        });
  }


  /**
   * 发现页标签
   *
   * @param iView
   */
  public void getFindTabs(final IHomeContract.IView iView) {
    // Discover tabs come from getHdfxTabs, and only the tabs field of FindTabsBean is passed on.
    RequestEncryptBean bean = new RequestEncryptBean();
    requestData(mApiBusinessServer.getHdfxTabs(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<FindTabsBean>(iView) {
          @Override
          protected void onSuccess(FindTabsBean result) {
            super.onSuccess(result);
            iView.getFindTabsSuccess(result.getTabs());
          }
        });
  }

  /**
   * 发现页标签内容
   *
   * @param iView
   */
  public void getFindTabsItem(String tabId, final IHomeContract.IView iView) {
    RequestEncryptBean bean = new RequestEncryptBean();
    // tabId selects which tab's items getHdfxTabsItem returns; the page's list and its more URL
    // reach the view as separate arguments.
    bean.setTabId(tabId);
    requestData(mApiBusinessServer.getHdfxTabsItem(RequestHeaderEncryptBean.getHeaders(),
        HttpUtil.requestEncrypt(bean.toString())))
        .subscribe(new AbsObserver<PageBean<NewsItemBean>>(iView) {
          @Override
          protected void onSuccess(PageBean<NewsItemBean> result) {
            super.onSuccess(result);
            iView.getFindTabsItemSuccess(result.getList(), result.getMoreUrl());
          }
        });
  }


}
