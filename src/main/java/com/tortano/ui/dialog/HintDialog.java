/*
 * Builder for a short-lived dialog with an optional icon and a message. show() posts a dismissal
 * 2000 ms later on the message view.
 */
package com.tortano.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.tortano.R;
import com.tortano.base.BaseDialog;

/**
 * 提示对话框:图标加消息,显示两秒后自动关闭
 */
public final class HintDialog {

    private static final long DURATION = 2000;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mIconView;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.hint_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            mIconView = findViewById(R.id.hint_icon_iv);
            mMessageView = findViewById(R.id.hint_message_tv);
        }

        /**
         * Makes the icon view visible when an icon is set.
         */
        public Builder setIcon(@DrawableRes int id) {
            mIconView.setImageResource(id);
            mIconView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        @Override
        public void show() {
            super.show();
            mMessageView.postDelayed(() -> {
                // When the delay ends, the dialog may already be closed or the view detached, so
                // dismiss runs only if the dialog is still showing and the view still attached.
                if (isShowing() && mMessageView.isAttachedToWindow()) {
                    dismiss();
                }
            }, DURATION);
        }
    }
}
