/*
 * Builds a disclaimer dialog with a title, content text, and agree and cancel buttons, and passes
 * every click to an optional OnListener as the clicked view's id. Builder is not final, and the
 * follow-up disclaimer dialog extends it to reuse this behavior.
 */
package com.tortano.ui.view.splash;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.tortano.R;
import com.tortano.base.BaseDialog;

/**
 * 免责声明对话框：标题、可点击的正文、同意与不同意
 */
public final class DisclaimerDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleTV;
        private final TextView mContentTV;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.disclaimer_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            mTitleTV = findViewById(R.id.title_tv);
            mContentTV = findViewById(R.id.content_tv);
            // The content text is registered as well, so taps on it reach the listener without
            // closing the dialog.
            setOnClickListener(R.id.content_tv, R.id.agree_tv, R.id.cancel_tv);
        }

        public Builder setTitle(@StringRes int id) {
            mTitleTV.setText(id);
            return this;
        }

        public Builder setContent(String content) {
            mContentTV.setText(content);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 点击正文不关闭对话框，点击按钮先关闭再回调
         */
        @Override
        public void onClick(View view) {
            if (view != mContentTV) {
                dismiss();
            }
            if (mListener != null) {
                // For button clicks the dialog is already dismissed when the listener runs. The
                // listener tells the views apart by id.
                mListener.onClick(getDialog(), view.getId());
            }
        }
    }

    public interface OnListener {

        /**
         * viewId is one of content_tv, agree_tv or cancel_tv.
         */
        void onClick(BaseDialog dialog, @IdRes int viewId);
    }
}
