/*
 * Builds a themed AppCompatDialog from a content view and window settings that a Builder holds.
 * The builder collects the view, size, gravity, animation and cancel flags. create() copies them
 * into a new BaseDialog and its window attributes. show() creates the dialog on its first call and
 * reuses it after that. Only the two cancel setters also reach a dialog that already exists; size,
 * gravity and animation are read once, at create time.
 */
package com.tortano.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.tortano.R;
import com.tortano.base.action.AnimAction;
import com.tortano.base.action.ClickAction;
import com.tortano.base.action.ResourcesAction;

/**
 * Dialog 基类,由 {@link Builder} 创建
 */
public class BaseDialog extends AppCompatDialog implements AnimAction {

    /**
     * Every dialog gets the BaseDialogTheme style, whatever theme the caller's context carries.
     */
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
    }

    /**
     * 对话框构建器:先设置布局,再配置窗口,第一次 show 或 create 时创建对话框
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction, ResourcesAction {

        private final Context mContext;
        /**
         * Null until create(); show(), dismiss(), isShowing() and the cancel setters all check it.
         */
        private BaseDialog mDialog;
        /**
         * Root of the dialog's content. create() throws while it is null, and findViewById fails
         * with a NullPointerException.
         */
        private View mContentView;

        @StyleRes
        private int mAnimStyle;
        private int mGravity = Gravity.CENTER;
        /**
         * Width and height start as WRAP_CONTENT and are replaced by the content view's layout
         * params when it has any.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 窗口宽高取布局根节点的宽高
         */
        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout parent without attaching gives the root
            // its layout_width and layout_height as layout params, which the overload below copies
            // into the window size.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view without layout params keeps whatever size was set before, which is
            // WRAP_CONTENT by default.
            if (params != null) {
                mWidth = params.width;
                mHeight = params.height;
            }
            // The unchecked cast to the subclass type lets chained calls keep the subclass's own
            // setters.
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // Also pushed to a dialog that already exists, because create() reads the flag only
            // once.
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * The id must name a TextView inside the content view; any other view type throws
         * ClassCastException.
         */
        public B setText(@IdRes int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called before create");
            }
            // Each call builds a new dialog and replaces the one held; show() calls it only while
            // none exists.
            mDialog = new BaseDialog(mContext);
            mDialog.setContentView(mContentView);
            // 先设点外部取消：它为 true 时会把对话框重新设为可取消
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            mDialog.setCancelable(mCancelable);
            Window window = mDialog.getWindow();
            // When getWindow() gives null, size, gravity and animation are not applied.
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                // Zero means no style was set, so the theme's window animation stays.
                if (mAnimStyle != 0) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
            }
            return mDialog;
        }

        public boolean isShowing() {
            // False before the dialog has been created.
            return mDialog != null && mDialog.isShowing();
        }

        public void show() {
            if (mDialog == null) {
                create();
            }
            mDialog.show();
        }

        public void dismiss() {
            // Does nothing before the first create or show.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
