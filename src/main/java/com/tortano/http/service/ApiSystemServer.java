/*
 * Declares the Retrofit service for app-level system calls: fetching settings, reporting installs
 * and version info, sending feedback with uploaded images, and posting usage and error logs. Each
 * method returns an RxJava Observable of the raw ResponseBody, so callers parse the payload
 * themselves, and the request is only sent once the Observable is subscribed. Every endpoint also
 * sends a fixed BaseUrl header alongside its path.
 */
package com.tortano.http.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiSystemServer {
    @GET("/csuapp/wap/default/setting")
    @Headers({"Content-Type:application/x-www-form-urlencoded",
            "BaseUrl:https://portal.example"})
    Observable<ResponseBody> getAppSettingData();

    /**
     * Retrofit turns each HeaderMap entry into a request header and sends the caller's JSON text
     * as the single form field named content. A null key or value in the header map makes Retrofit
     * throw.
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/json;charset=UTF-8",
            "BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/wap/install-stat/insert")
    Observable<ResponseBody> uploadInstall(@HeaderMap Map<String, Object> params, @Field("content") String json);

    @FormUrlEncoded
    @Headers({"Content-type:application/json;charset=UTF-8",
            "BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/wap/install-stat/version")
    Observable<ResponseBody> getAppInfoData(@HeaderMap Map<String, Object> params, @Field("content") String json);

    /**
     * Each MultipartBody.Part in the list becomes one section of the multipart body, so every part
     * must already carry its own form name and content type.
     */
    @Headers({"BaseUrl:https://portal.example"})
    @Multipart
    @POST("/api/upload/azupload")
    Observable<ResponseBody> uploadFeedbackImage(@Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @Headers({"Content-type:application/json;charset=UTF-8",
            "BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/csuapp/wap/feed-back/save")
    Observable<ResponseBody> commitFeedback(@HeaderMap Map<String, Object> params, @Field("content") String json);

    @FormUrlEncoded
    @Headers({"Content-type:application/json;charset=UTF-8",
            "BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/csuapp/wap/feed-back/lists")
    Observable<ResponseBody> feedbackHistory(@HeaderMap Map<String, Object> params, @Field("content") String json);

    /**
     * Unlike the content-field endpoints, every map entry becomes its own form field, with each
     * value turned into a string by Retrofit.
     */
    @FormUrlEncoded
    @Headers({"BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/api/app/log")
    Observable<ResponseBody> uploadAppInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Content-type:application/json;charset=UTF-8",
            "BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/api/app/error")
    Observable<ResponseBody> uploadError(@FieldMap Map<String, Object> params);
}
