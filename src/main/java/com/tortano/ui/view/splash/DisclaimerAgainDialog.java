/*
 * Reuses the disclaimer dialog's layout and click handling and replaces only the title and
 * cancel-button text. Its listener interface adds nothing to the parent's.
 */
package com.tortano.ui.view.splash;

import android.content.Context;

import com.tortano.R;

/**
 * 拒绝免责声明后的再次确认对话框
 */
public final class DisclaimerAgainDialog {

    public static final class Builder extends DisclaimerDialog.Builder {

        public Builder(Context context) {
            super(context);
            setText(R.id.title_tv, "温馨提示");
            setText(R.id.cancel_tv, "不同意并退出");
        }
    }

    public interface OnListener extends DisclaimerDialog.OnListener {
    }
}
