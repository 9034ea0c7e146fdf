/*
 * Builder for a dialog with a title, a message and confirm and cancel buttons. Text setters write
 * straight into the inflated views, and setting a title also makes the title view visible. Both
 * buttons go to the single onClick, which dismisses first when auto-dismiss is on and then calls
 * the listener with the dialog.
 */
package com.tortano.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tortano.R;
import com.tortano.base.BaseDialog;

/**
 * 消息对话框:可选标题、消息、确定和取消按钮
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mConfirmView;
        private final TextView mCancelView;

        private boolean mAutoDismiss = true;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.message_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            mTitleView = findViewById(R.id.message_title_tv);
            mMessageView = findViewById(R.id.message_content_tv);
            mConfirmView = findViewById(R.id.message_confirm_tv);
            mCancelView = findViewById(R.id.message_cancel_tv);
            // Registers both buttons with this builder's onClick.
            setOnClickListener(mConfirmView, mCancelView);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * 点击按钮后是否关闭对话框,默认关闭
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismissing before the callback means the listener gets a dialog that is already
            // closed. With auto-dismiss off, the dialog stays open until the listener or other
            // code dismisses it.
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener == null) {
                return;
            }
            // Any click other than on the confirm view is treated as cancel.
            if (view == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else {
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * onCancel has an empty default, so callers only need to implement onConfirm.
     */
    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
