/*
 * Declares the Retrofit service for the user session: login, token check and logout. All three
 * share one shape. Each is a form-encoded POST whose headers come from the caller's map and whose
 * body is a JSON string in the content field, and each yields an Observable of the raw
 * ResponseBody that the caller must parse.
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

public interface ApiUserServer {
    @FormUrlEncoded
    @Headers({"Content-type:application/json;charset=UTF-8",
            "BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/csuapp/wap/app-login/index")
    Observable<ResponseBody> userLogin(@HeaderMap Map<String, Object> params, @Field("content") String json);

    /**
     * Each subscription to the returned Observable runs its own call, so subscribing twice sends
     * the check twice.
     */
    @FormUrlEncoded
    @Headers({"Content-type:application/json;charset=UTF-8",
            "BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/csuapp/wap/app-login/check")
    Observable<ResponseBody> checkToken(@HeaderMap Map<String, Object> params, @Field("content") String json);

    @FormUrlEncoded
    @Headers({"Content-type:application/json;charset=UTF-8",
            "BaseUrl:https://portal.example",
            "Content-Type:application/x-www-form-urlencoded"})
    @POST("/csuapp/wap/app-login/logout")
    Observable<ResponseBody> userLogout(@HeaderMap Map<String, Object> params, @Field("content") String json);
}
