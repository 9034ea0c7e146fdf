/*
 * Builds one Retrofit over one OkHttp client and exposes the service interfaces made from it.
 * Every call passes through an interceptor that rewrites the target. The per-request BaseUrl
 * header picks scheme, host and port, and the campus.host system property overrides that for every
 * request. With neither set, the configured host URL is used unchanged, while paths and queries
 * always stay as the services declare them.
 */
package com.tortano.http;

import android.text.TextUtils;

import com.tortano.http.service.ApiBJCAServer;
import com.tortano.http.service.ApiBusinessServer;
import com.tortano.http.service.ApiServer;
import com.tortano.http.service.ApiSystemServer;
import com.tortano.http.service.ApiUserServer;
import com.tortano.other.AppConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 入口：每个请求的 "BaseUrl" 头决定发往的主机，系统属性 campus.host 设置时所有主机都换成它
 */
public final class ApiRetrofit {

    private static final String HEADER_BASE_URL = "BaseUrl";
    private static final String PROPERTY_HOST = "campus.host";

    private static final ApiRetrofit INSTANCE = new ApiRetrofit();

    public static ApiRetrofit getInstance() {
        return INSTANCE;
    }

    private final ApiServer mApiServer;
    private final ApiUserServer mApiUserServer;
    private final ApiSystemServer mApiSystemServer;
    private final ApiBusinessServer mApiBusinessServer;
    private final ApiBJCAServer mApiBJCAServer;

    private ApiRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
        // The trailing slash is needed because Retrofit rejects a base URL whose path does not end
        // in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getHostUrl() + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiServer = retrofit.create(ApiServer.class);
        mApiUserServer = retrofit.create(ApiUserServer.class);
        mApiSystemServer = retrofit.create(ApiSystemServer.class);
        mApiBusinessServer = retrofit.create(ApiBusinessServer.class);
        mApiBJCAServer = retrofit.create(ApiBJCAServer.class);
    }

    /**
     * 去掉 BaseUrl 头，并把请求的协议、主机和端口换成它（或 campus.host）的
     */
    private static Request redirect(Request request) {
        String baseUrl = request.header(HEADER_BASE_URL);
        String override = System.getProperty(PROPERTY_HOST);
        // The property wins over the header, so setting campus.host sends every request to one
        // host.
        String host = TextUtils.isEmpty(override) ? baseUrl : override;
        if (TextUtils.isEmpty(host)) {
            // With neither value set, the request goes to the default base URL untouched.
            return request;
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed value, which fails the call.
        HttpUrl target = HttpUrl.get(host);
        // Only scheme, host and port change. For example, a request for /user/info with a header
        // whose scheme is https and whose port is 8443 keeps /user/info and its query but goes to
        // the header's host on 8443. port() gives the scheme's default when the value names none.
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        // The routing header is stripped so the server never receives it.
        return request.newBuilder().removeHeader(HEADER_BASE_URL).url(url).build();
    }

    public ApiServer getApiServer() {
        return mApiServer;
    }

    public ApiUserServer getApiUserServer() {
        return mApiUserServer;
    }

    public ApiSystemServer getApiSystemServer() {
        return mApiSystemServer;
    }

    public ApiBusinessServer getApiBusinessServer() {
        return mApiBusinessServer;
    }

    public ApiBJCAServer getApiBJCAServer() {
        return mApiBJCAServer;
    }
}
