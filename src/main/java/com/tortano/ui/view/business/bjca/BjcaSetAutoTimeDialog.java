/*
 * Offers six preset durations for automatic signing plus a close button, and reports the choice to
 * an OnListener as a count of seconds in a string. A tap on a preset first resets all six options
 * to the unselected style, then highlights the tapped one and passes its id and duration on. The
 * dialog stays open, so the caller decides when to dismiss it. The close button reports "-1" and
 * then dismisses. Without a listener, preset taps change nothing, not even the highlight.
 */
package com.tortano.ui.view.business.bjca;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.tortano.R;
import com.tortano.aop.SingleClick;
import com.tortano.base.BaseDialog;

public final class BjcaSetAutoTimeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView m5MTV;
        private final TextView m10MTV;
        private final TextView m30MTV;
        private final TextView m1HTV;
        private final TextView m12HTV;
        private final TextView m24HTV;
        private FrameLayout mCloseFL;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.zn_dialog_bjca_set_auto_time);
            m5MTV = findViewById(R.id.bjca_5_m_tv);
            m10MTV = findViewById(R.id.bjca_10_m_tv);
            m30MTV = findViewById(R.id.bjca_30_m_tv);
            m1HTV = findViewById(R.id.bjca_1_h_tv);
            m12HTV = findViewById(R.id.bjca_12_h_tv);
            m24HTV = findViewById(R.id.bjca_24_h_tv);
            mCloseFL = findViewById(R.id.bjca_set_time_close_fl);
            setOnClickListener(m5MTV, m10MTV, m30MTV, m1HTV, m12HTV, m24HTV, mCloseFL);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Only the six presets enter this branch, so the final else below can only be the
            // 24-hour option.
            if (view == m5MTV || view == m10MTV || view == m30MTV || view == m1HTV || view == m12HTV || view == m24HTV) {
                if (mListener == null) {
                    return;
                }
                // Resetting everything first leaves exactly one option highlighted after each tap.
                setDefault();
                String time;
                if (m5MTV.equals(view)) {
                    m5MTV.setTextColor(getColor(R.color.colorPrimary));
                    m5MTV.setBackgroundResource(R.drawable.bg_angle_1007509e);
                    // Durations are in seconds: 5 * 60 gives "300".
                    time = String.valueOf(5 * 60);
                } else if (m10MTV.equals(view)) {
                    m10MTV.setTextColor(getColor(R.color.colorPrimary));
                    m10MTV.setBackgroundResource(R.drawable.bg_angle_1007509e);
                    time = String.valueOf(10 * 60);
                } else if (m30MTV.equals(view)) {
                    m30MTV.setTextColor(getColor(R.color.colorPrimary));
                    m30MTV.setBackgroundResource(R.drawable.bg_angle_1007509e);
                    time = String.valueOf(30 * 60);
                } else if (m1HTV.equals(view)) {
                    m1HTV.setTextColor(getColor(R.color.colorPrimary));
                    m1HTV.setBackgroundResource(R.drawable.bg_angle_1007509e);
                    // One hour is 60 * 60, which gives "3600".
                    time = String.valueOf(60 * 60);
                } else if (m12HTV.equals(view)) {
                    m12HTV.setTextColor(getColor(R.color.colorPrimary));
                    m12HTV.setBackgroundResource(R.drawable.bg_angle_1007509e);
                    // Twelve hours is 60 * 60 * 12, which gives "43200".
                    time = String.valueOf(60 * 60 * 12);
                } else {
                    m24HTV.setTextColor(getColor(R.color.colorPrimary));
                    m24HTV.setBackgroundResource(R.drawable.bg_angle_1007509e);
                    // Twenty-four hours is 60 * 60 * 24, which gives "86400".
                    time = String.valueOf(60 * 60 * 24);
                }
                // The dialog is not dismissed here; the listener must close it once its work is
                // done.
                mListener.onClick(getDialog(), view.getId(), time);
            } else if (view == mCloseFL) {
                // "-1" marks closing without a choice and cannot be confused with any duration.
                // The listener runs before the dialog is dismissed.
                mListener.onClick(getDialog(), view.getId(), "-1");
                dismiss();
            }
        }

        /**
         * Restores every option to the unselected text color and background, clearing any earlier
         * highlight.
         */
        private void setDefault() {
            m5MTV.setTextColor(getColor(R.color.color_333333));
            m5MTV.setBackgroundResource(R.drawable.a_bg_round_10_ffffff);

            m10MTV.setTextColor(getColor(R.color.color_333333));
            m10MTV.setBackgroundResource(R.drawable.a_bg_round_10_ffffff);

            m30MTV.setTextColor(getColor(R.color.color_333333));
            m30MTV.setBackgroundResource(R.drawable.a_bg_round_10_ffffff);

            m1HTV.setTextColor(getColor(R.color.color_333333));
            m1HTV.setBackgroundResource(R.drawable.a_bg_round_10_ffffff);

            m12HTV.setTextColor(getColor(R.color.color_333333));
            m12HTV.setBackgroundResource(R.drawable.a_bg_round_10_ffffff);

            m24HTV.setTextColor(getColor(R.color.color_333333));
            m24HTV.setBackgroundResource(R.drawable.a_bg_round_10_ffffff);
        }
    }

    /**
     * time holds seconds as a decimal string, or "-1" when the dialog was closed.
     */
    public interface OnListener<T> {
        default void onClick(BaseDialog dialog, @IdRes int id, String time) {
        }
    }
}
