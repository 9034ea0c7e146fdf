/*
 * Wraps a PopupWindow that takes its size from its content view's layout params. When a positive
 * dim amount is given, it dims the window behind once it is shown as a drop-down. The Builder
 * inflates the content, records the dim amount and creates the window on the first showAsDropDown,
 * then reuses it. The dim is applied by editing the popup's own window layout params after the
 * system has added it.
 */
package com.tortano.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * PopupWindow 基类,由 {@link Builder} 创建;显示时可按比例调暗背后的窗口
 */
public class BasePopupWindow extends PopupWindow {

    /**
     * Fraction passed to WindowManager.LayoutParams.dimAmount; zero or less leaves the background
     * as it is.
     */
    private final float mDimAmount;

    public BasePopupWindow(Context context, View contentView, float dimAmount) {
        super(context);
        mDimAmount = dimAmount;
        setContentView(contentView);
        // Without layout params on the content view, both width and height fall back to
        // WRAP_CONTENT.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        setWidth(params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width);
        setHeight(params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
        // A transparent background together with focusable and outside-touchable lets a touch
        // outside the popup dismiss it without drawing any frame.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The shorter showAsDropDown overloads of PopupWindow forward to this one, so the Builder's
     * one-argument call dims as well.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // The popup must be attached first: its root view only has WindowManager.LayoutParams
        // after the system adds it, so dimming before this call would return early.
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        dimBehind();
    }

    /**
     * 给弹窗所在的窗口加上背景变暗标记
     */
    private void dimBehind() {
        if (mDimAmount <= 0) {
            return;
        }
        // getRootView climbs from the content to the top view the popup window added, whose params
        // are the window's own.
        View root = getContentView().getRootView();
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = mDimAmount;
        WindowManager manager = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE);
        // updateViewLayout pushes the changed flags, so the dim takes effect on the window that is
        // showing.
        manager.updateViewLayout(root, params);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private View mContentView;
        private float mDimAmount;
        private BasePopupWindow mPopupWindow;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflated against a throwaway FrameLayout so the root keeps its XML size as layout
            // params for the constructor.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        /**
         * @param dimAmount 背景变暗程度,0 为不变暗,1 为全黑
         */
        public B setBackgroundDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // setContentView must come first; before it the content view is null.
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public void showAsDropDown(View anchor) {
            if (mPopupWindow == null) {
                // Created once, with the content and dim amount current at the first show; later
                // setBackgroundDimAmount calls do not reach it.
                mPopupWindow = new BasePopupWindow(mContext, mContentView, mDimAmount);
            }
            mPopupWindow.showAsDropDown(anchor);
        }

        public void dismiss() {
            // Does nothing if the popup was never shown.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }
}
