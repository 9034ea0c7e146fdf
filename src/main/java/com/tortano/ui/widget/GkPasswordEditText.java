/*
 * Adds no behavior to PasswordEditText; its two constructors, one for code and one for XML
 * inflation, pass straight to the parent.
 */
package com.tortano.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortano.widget.view.PasswordEditText;

/**
 * 登录页的密码输入框
 */
public final class GkPasswordEditText extends PasswordEditText {

    public GkPasswordEditText(@NonNull Context context) {
        super(context);
    }

    public GkPasswordEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
