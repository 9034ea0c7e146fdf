/*
 * Builds a confirmation dialog for revoking a certificate. The constructor inflates the layout and
 * registers the content, agree and cancel views with this builder's onClick. onClick forwards the
 * tapped view's id to the OnListener passed to setListener. Agree and cancel dismiss the dialog
 * before the listener runs, while a tap on the content text leaves it open. Without a listener,
 * taps do nothing, not even dismiss.
 */
package com.tortano.ui.view.business.bjca;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.tortano.R;
import com.tortano.aop.SingleClick;
import com.tortano.base.BaseDialog;

public final class BjcaLogoutDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTitleTV;
        private final TextView mContentTV;
        private final TextView mAgreeTV;
        private final TextView mCancelTV;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.zn_dialog_bjca_logout);
            setAnimStyle(BaseDialog.ANIM_IOS);
            mTitleTV = findViewById(R.id.title_tv);
            mContentTV = findViewById(R.id.content_tv);
            mAgreeTV = findViewById(R.id.agree_tv);
            mCancelTV = findViewById(R.id.cancel_tv);
            // The title view is not registered, so tapping it never reaches onClick.
            setOnClickListener(mContentTV, mAgreeTV, mCancelTV);
        }

        public Builder setTitle(String title) {
            mTitleTV.setText(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitleTV.setText(title);
            return this;
        }

        public Builder setTitle(int id) {
            mTitleTV.setText(id);
            return this;
        }

        public Builder setContent(String content) {
            // The content is parsed as HTML, so tags in the string render as styled text instead
            // of appearing literally.
            mContentTV.setText(Html.fromHtml(content));
            return this;
        }

        public Builder setGravity(int gravity) {
            // Center gravities re-apply the iOS animation already set in the constructor; any
            // other gravity passes through with the animation unchanged.
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setAnimStyle(BaseDialog.ANIM_IOS);
                    break;
            }
            return super.setGravity(gravity);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mContentTV || view == mAgreeTV || view == mCancelTV) {
                if (mListener == null) {
                    return;
                }
                // Dismissal comes before the callback, so for agree and cancel the listener
                // receives a dialog that is already dismissed.
                if (view != mContentTV) {
                    dismiss();
                }
                mListener.onClick(getDialog(), view.getId());
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    /**
     * The single method has an empty default body, so implementors override it only when they need
     * it; T is not used by it.
     */
    public interface OnListener<T> {
        default void onClick(BaseDialog dialog, @IdRes int id) {
        }
    }
}
