package com.tortano.http.service;

/**
 * 通用接口（暂无接口方法）
 */
public interface ApiServer {
}
