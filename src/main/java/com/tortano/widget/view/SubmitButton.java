/*
 * A button that swaps its label for a drawn icon while a submission is running or has ended: three
 * dots for progress, a tick for success, a cross for failure. Every show call goes through
 * setState, which saves the label on leaving the normal state, blanks it and disables the button.
 * reset puts both back. Only showError schedules reset by itself; after showProgress or
 * showSucceed the caller has to call reset.
 */
package com.tortano.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * 提交按钮：提交中显示三个圆点，成功显示对勾，失败显示叉；非普通状态下不可点击
 */
public final class SubmitButton extends AppCompatButton {

    private static final int STATE_NONE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_SUCCEED = 2;
    private static final int STATE_ERROR = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One shared instance, so the removeCallbacks calls in reset and setState can cancel a delayed
     * reset that is still pending.
     */
    private final Runnable mResetRunnable = this::reset;
    private int mState = STATE_NONE;
    /**
     * The label saved on leaving the normal state and put back by reset.
     */
    private CharSequence mText;

    public SubmitButton(@NonNull Context context) {
        this(context, null);
    }

    public SubmitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public SubmitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void showProgress() {
        setState(STATE_PROGRESS);
    }

    public void showSucceed() {
        setState(STATE_SUCCEED);
    }

    /**
     * 显示失败状态，delay 毫秒后恢复
     */
    public void showError(long delay) {
        setState(STATE_ERROR);
        postDelayed(mResetRunnable, delay);
    }

    /**
     * 恢复成原来的文字并可以点击
     */
    public void reset() {
        removeCallbacks(mResetRunnable);
        // Nothing was saved while in the normal state, so returning here keeps the current label
        // instead of writing back an old mText.
        if (mState == STATE_NONE) {
            return;
        }
        mState = STATE_NONE;
        setText(mText);
        setEnabled(true);
    }

    private void setState(int state) {
        removeCallbacks(mResetRunnable);
        // Saved only when coming from the normal state: going from progress to succeed must not
        // store the empty label set by the earlier call.
        if (mState == STATE_NONE) {
            mText = getText();
        }
        mState = state;
        setText("");
        setEnabled(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == STATE_NONE) {
            return;
        }
        // Icons take the default text colour and scale with the text size. For a 40 px text size,
        // r is 20, so the dots sit 30 px apart with radius 5, and the cross reaches about 13 px
        // each way from the centre.
        mPaint.setColor(getTextColors().getDefaultColor());
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float r = getTextSize() / 2;
        if (mState == STATE_PROGRESS) {
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = -1; i <= 1; i++) {
                canvas.drawCircle(x + i * r * 1.5f, y, r / 4, mPaint);
            }
        } else if (mState == STATE_SUCCEED) {
            canvas.drawLine(x - r, y, x - r / 3, y + r * 2 / 3, mPaint);
            canvas.drawLine(x - r / 3, y + r * 2 / 3, x + r, y - r * 2 / 3, mPaint);
        } else {
            canvas.drawLine(x - r * 2 / 3, y - r * 2 / 3, x + r * 2 / 3, y + r * 2 / 3, mPaint);
            canvas.drawLine(x + r * 2 / 3, y - r * 2 / 3, x - r * 2 / 3, y + r * 2 / 3, mPaint);
        }
    }
}
