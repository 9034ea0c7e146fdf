/*
 * Declares the Retrofit calls of the business server. Most paths sit under /csuapp, two under
 * /csubook and two under /csunews. Each method takes the header map and a single "content" form
 * field, posts them, and hands back an Observable of the raw ResponseBody, so decoding and error
 * checks stay with the subscriber. Unlike ApiBJCAServer, these methods declare only the BaseUrl
 * static header.
 */
package com.tortano.http.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 业务服务器 接口
 */
public interface ApiBusinessServer {

    /**
     * With Retrofit's RxJava adapter, building the Observable sends nothing; the POST is made on
     * each subscription, so subscribing twice posts twice.
     */
    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/default/oa-search")
    Observable<ResponseBody> searchOA(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/default/bsdt-search")
    Observable<ResponseBody> searchCenter(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    /**
     * searchHistoryList, addSearchHistory and deleteSearchHistory share the /csuapp/wap/search
     * prefix and differ only in the last path segment.
     */
    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/search/history")
    Observable<ResponseBody> searchHistoryList(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/search/add")
    Observable<ResponseBody> addSearchHistory(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/search/del")
    Observable<ResponseBody> deleteSearchHistory(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    /**
     * The two /csubook calls use the same BaseUrl header and parameters as the rest; only the path
     * prefix differs.
     */
    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csubook/wap/default/app-lists")
    Observable<ResponseBody> bookAddressGroup(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csubook/wap/default/users")
    Observable<ResponseBody> bookAddressUsers(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/mine/index")
    Observable<ResponseBody> mineData(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/apps/search")
    Observable<ResponseBody> searchModule(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    /**
     * searchModule, getHomeApp, getAllModule and updateModuleSort all sit under /csuapp/wap/apps,
     * and updateModuleSort is the only one that posts to upd-module.
     */
    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/apps/my-apps")
    Observable<ResponseBody> getHomeApp(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/apps/apps")
    Observable<ResponseBody> getAllModule(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/apps/upd-module")
    Observable<ResponseBody> updateModuleSort(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/weather/index")
    Observable<ResponseBody> getWeather(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/images/index")
    Observable<ResponseBody> getHomeImgBanner(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    /**
     * getNews and getNotification post to two list paths under /csuapp/wap/news, and searchNews
     * further down uses the same prefix.
     */
    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/news/xxyw-list")
    Observable<ResponseBody> getNews(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/news/xntz-list")
    Observable<ResponseBody> getNotification(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/default/plus-app")
    Observable<ResponseBody> getMenuList(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    /**
     * getHomeFixedApp and getHomeFixedContent post to separate fixed-app and fixed-content paths,
     * so fetching both takes two requests.
     */
    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/default/fixed-app")
    Observable<ResponseBody> getHomeFixedApp(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/default/fixed-content")
    Observable<ResponseBody> getHomeFixedContent(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/msg/index")
    Observable<ResponseBody> getMessage(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/news/search")
    Observable<ResponseBody> searchNews(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    /**
     * getHdfxTabs and getHdfxTabsItem post to hdfx-tabs and hdfx; each body is only the content
     * field, so any tab selection has to travel inside it.
     */
    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/default/hdfx-tabs")
    Observable<ResponseBody> getHdfxTabs(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csuapp/wap/default/hdfx")
    Observable<ResponseBody> getHdfxTabsItem(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    /**
     * getNewsTab and getNewsList follow the same pattern under /csunews, again with the content
     * field as the only body parameter.
     */
    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csunews/wap/default/tabs")
    Observable<ResponseBody> getNewsTab(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"BaseUrl:https://campus.example"})
    @FormUrlEncoded
    @POST("/csunews/wap/default/news-list")
    Observable<ResponseBody> getNewsList(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

}
