/*
 * Base model that fetches each API service and the DataManager from their singletons in the
 * constructor. Subclasses then call endpoints through these public fields without doing any lookup
 * themselves.
 */
package com.tortano.app;

import com.tortano.http.ApiRetrofit;
import com.tortano.http.service.ApiBJCAServer;
import com.tortano.http.service.ApiBusinessServer;
import com.tortano.http.service.ApiServer;
import com.tortano.http.service.ApiSystemServer;
import com.tortano.http.service.ApiUserServer;
import com.tortano.manager.DataManager;

/**
 * desc   : 数据管理中心
 */
public class AbsModel extends AppModel {
    public ApiServer mApiServer;
    public ApiUserServer mApiUserServer;
    public ApiSystemServer mApiSystemServer;
    public ApiBusinessServer mApiBusinessServer;
    public ApiBJCAServer mApiBJCAServer;

    public DataManager mDataManager;
    /**
     * All five services come from the same ApiRetrofit instance, so every subclass model shares
     * one client setup.
     */
    public AbsModel(){
        mApiServer= ApiRetrofit.getInstance().getApiServer();
        mApiUserServer=ApiRetrofit.getInstance().getApiUserServer();
        mApiSystemServer=ApiRetrofit.getInstance().getApiSystemServer();
        mApiBusinessServer=ApiRetrofit.getInstance().getApiBusinessServer();
        mApiBJCAServer=ApiRetrofit.getInstance().getApiBJCAServer();
        mDataManager=DataManager.getInstance();
    }
}
