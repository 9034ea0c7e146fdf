/*
 * Read helpers over a Bundle the implementer supplies; each returns null instead of throwing when
 * getBundle() gives null.
 */
package com.tortano.base.action;

import android.os.Bundle;

import java.io.Serializable;

/**
 * 参数意图
 */
public interface BundleAction {

    Bundle getBundle();

    default String getString(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(key);
    }

    default Serializable getSerializable(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getSerializable(key);
    }
}
