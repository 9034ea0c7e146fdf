package com.tortano.manager.observer;

/**
 * 状态变化观察者
 */
public interface StateChangeObserver {

    /**
     * @param sender 发出通知的对象
     * @param bean   新的状态数据
     */
    void updateStateChangeStatus(Object sender, Object bean);
}
