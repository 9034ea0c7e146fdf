package com.tortano.app;

/**
 * 界面接口:请求结果的公共回调
 */
public interface IAppView {

    /**
     * 请求失败
     */
    void onError(String errorMsg);

    /**
     * 请求结束,成功和失败后都会回调
     */
    default void onRequestEnd() {
    }

    /**
     * 显示加载对话框,没有加载对话框的界面不处理
     */
    default void showDialog() {
    }

    /**
     * 隐藏加载对话框
     */
    default void hideDialog() {
    }
}
