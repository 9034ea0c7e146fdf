package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the TitleBar library: clicks on the title bar's parts.
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {
    }

    default void onTitleClick(View view) {
    }

    default void onRightClick(View view) {
    }
}
