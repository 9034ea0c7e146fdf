/*
 * Declares Retrofit POST calls to the password-platform paths. Each call sends a header map built
 * by the caller plus one form field named "content". It returns the raw ResponseBody as an RxJava
 * Observable and leaves parsing to the subscriber. The header map parameter has the same type as
 * the map RequestHeaderEncryptBean.getHeaders returns.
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
 * 北京CA服务器接口
 */
public interface ApiBJCAServer {

    @Headers({"Content-type:application/json;charset=UTF-8", "BaseUrl:https://campus.example", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("/csuapp/wap/password-platform/get-code")
    Observable<ResponseBody> getCode(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"Content-type:application/json;charset=UTF-8", "BaseUrl:https://campus.example", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("/csuapp/wap/password-platform/user-info")
    Observable<ResponseBody> getUserInfo(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"Content-type:application/json;charset=UTF-8", "BaseUrl:https://campus.example", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("/csuapp/wap/password-platform/elec-id")
    Observable<ResponseBody> getElecCard(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    /**
     * setOpenAutoSignStatus and setCloseAutoSignStatus post to the start and end paths, and
     * getAutoSignStatus posts to its own status path; the three share the same signature and
     * headers.
     */
    @Headers({"Content-type:application/json;charset=UTF-8", "BaseUrl:https://campus.example", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("/csuapp/wap/password-platform/start-auto-sign")
    Observable<ResponseBody> setOpenAutoSignStatus(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"Content-type:application/json;charset=UTF-8", "BaseUrl:https://campus.example", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("/csuapp/wap/password-platform/end-auto-sign")
    Observable<ResponseBody> setCloseAutoSignStatus(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

    @Headers({"Content-type:application/json;charset=UTF-8", "BaseUrl:https://campus.example", "Content-Type:application/x-www-form-urlencoded"})
    @FormUrlEncoded
    @POST("/csuapp/wap/password-platform/auto-sign-status")
    Observable<ResponseBody> getAutoSignStatus(@HeaderMap Map<String, Object> param, @Field("content") String requestEncrypt);

}
