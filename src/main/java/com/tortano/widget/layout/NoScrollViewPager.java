/*
 * A ViewPager that ignores all touch input, so pages change only through code, and that switches
 * pages without the scroll animation.
 */
package com.tortano.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 禁止手势滑动的 ViewPager，只能通过代码切换页面
 */
public final class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // It never intercepts, so touches still reach the child views of each page.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so swipes never move the pager.
        return false;
    }

    /**
     * 切换页面时不播放滑动动画
     */
    @Override
    public void setCurrentItem(int item) {
        // Only the one-argument form is overridden; setCurrentItem(item, true) still animates.
        super.setCurrentItem(item, false);
    }
}
