/*
 * Lets an implementer register itself as click listener for views it looks up by id or already
 * holds, with an empty default onClick to override.
 */
package com.tortano.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * 点击事件意图
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Each id must resolve to a view, or this throws NullPointerException.
            findViewById(id).setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View view) {
    }
}
