package com.tortano.base.action;

import com.tortano.R;

/**
 * 窗口动画样式
 */
public interface AnimAction {

    /** iOS 风格的缩放渐变 */
    int ANIM_IOS = R.style.IOSAnimStyle;
}
