/*
 * Process-wide singleton holding two parallel lists, owners and observers, whose indexes must stay
 * aligned. Adding first removes any entry with the same owner identity, so each owner has at most
 * one observer. A notification goes to every registered observer whatever its owner.
 */
package com.tortano.manager.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态通知中心：观察者按持有者登记，通知发给所有观察者。持有者以 == 比较。
 */
public final class StateManager {

    private static final StateManager INSTANCE = new StateManager();

    public static StateManager getInstance() {
        return INSTANCE;
    }

    private final List<Object> mOwners = new ArrayList<>();
    private final List<StateChangeObserver> mObservers = new ArrayList<>();

    private StateManager() {
    }

    public void addStateChangeObserver(Object owner, StateChangeObserver observer) {
        removeStateChangeObserver(owner);
        mOwners.add(owner);
        mObservers.add(observer);
    }

    public void removeStateChangeObserver(Object owner) {
        // Walks backwards so removing index i does not shift entries that are still to be checked.
        for (int i = mOwners.size() - 1; i >= 0; i--) {
            if (mOwners.get(i) == owner) {
                mOwners.remove(i);
                mObservers.remove(i);
            }
        }
    }

    public void updateStateChangeStatus(Object sender, Object bean) {
        // Iterates a copy so an observer may add or remove observers inside its callback without a
        // ConcurrentModificationException.
        for (StateChangeObserver observer : new ArrayList<>(mObservers)) {
            observer.updateStateChangeStatus(sender, bean);
        }
    }
}
