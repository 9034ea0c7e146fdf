/*
 * A horizontal row built in code from two TextViews: a left one that takes the remaining width and
 * a right one sized to its content. Both are filled from the SettingBar XML attributes. Only the
 * right view is kept as a field, so after construction callers can change its hint and icon but
 * not the left text.
 */
package com.tortano.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortano.R;

/**
 * 设置条：左边文本（可带图标），右边文本或提示（可带图标）
 */
public final class SettingBar extends LinearLayout {

    private final TextView mRightView;

    public SettingBar(@NonNull Context context) {
        this(context, null);
    }

    public SettingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp in whole pixels, truncated; at density 2 this is 30 px. It is used as the default
        // padding and, in fractions, as the icon gaps.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        // The default padding is applied only when left and top padding are both 0, so padding set
        // in XML is kept.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            setPadding(padding, padding, padding, padding);
        }
        TextView leftView = new TextView(context);
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // With 30 px padding, the left icon gap is 20 px and the right one, set below, is 10 px.
        leftView.setCompoundDrawablePadding(padding * 2 / 3);
        // Zero width with weight 1 makes the left text fill the free space and pushes the right
        // view to the end.
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightView = new TextView(context);
        mRightView.setTextColor(Color.parseColor("#999999"));
        // The hint uses the same gray as the text, so the two look alike.
        mRightView.setHintTextColor(Color.parseColor("#999999"));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setCompoundDrawablePadding(padding / 3);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        leftView.setText(array.getString(R.styleable.SettingBar_bar_leftText));
        // A resource id of 0 means no left icon.
        leftView.setCompoundDrawablesWithIntrinsicBounds(array.getResourceId(R.styleable.SettingBar_bar_leftIcon, 0), 0, 0, 0);
        mRightView.setText(array.getString(R.styleable.SettingBar_bar_rightText));
        setRightIcon(array.getResourceId(R.styleable.SettingBar_bar_rightIcon, 0));
        array.recycle();
        // Makes the whole row clickable as one view.
        setClickable(true);
    }

    /**
     * 设置右边的提示文本，右边文本为空时显示
     */
    public void setRightHint(CharSequence hint) {
        // TextView shows the hint only while the right text is empty.
        mRightView.setHint(hint);
    }

    /**
     * 设置右边文本后的图标，0 表示不显示
     */
    public void setRightIcon(@DrawableRes int id) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }
}
