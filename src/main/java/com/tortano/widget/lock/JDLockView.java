/*
 * Draws one dot of the gesture grid in one of three states, which GestureLockLayout sets as the
 * finger passes over. Normal is a light grey ring, selected adds a filled centre in the primary
 * color, and error draws ring and centre in red.
 */
package com.tortano.widget.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tortano.R;

/**
 * 手势密码格子里的一个点：未选中为灰色圆环，选中为主题色圆环加实心圆点，出错时为红色
 */
public final class JDLockView extends View {

    /**
     * Package-visible so that only GestureLockLayout drives the state.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_SELECTED = 1;
    static final int STATE_ERROR = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectedColor;
    private int mState = STATE_NORMAL;

    public JDLockView(@NonNull Context context) {
        super(context);
        mSelectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    void setState(int state) {
        // Redraws only when the state actually changes, so repeated touch moves over the same dot
        // cost nothing.
        if (mState != state) {
            mState = state;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float radius = Math.min(x, y);
        mPaint.setColor(mState == STATE_ERROR ? Color.RED : mState == STATE_SELECTED ? mSelectedColor : Color.LTGRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is subtracted so the ring stays inside the view's bounds.
        canvas.drawCircle(x, y, radius - mPaint.getStrokeWidth(), mPaint);
        if (mState != STATE_NORMAL) {
            mPaint.setStyle(Paint.Style.FILL);
            // The centre dot is a third of the ring radius and is drawn only when selected or in
            // error.
            canvas.drawCircle(x, y, radius / 3, mPaint);
        }
    }
}
