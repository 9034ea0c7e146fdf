/*
 * A drawn on/off switch: a rounded track that takes the primary colour when checked and light grey
 * when not, with a white thumb at the matching end. A click toggles it. setChecked is the single
 * place the state changes, and it redraws and tells the listener only when the value really
 * differs. Because of that, clicks and calls from code both reach the same callback.
 */
package com.tortano.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortano.R;

/**
 * 开关按钮：点击切换选中状态，选中状态改变时回调监听
 */
public final class SwitchButton extends View implements Checkable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once from the colorPrimary resource when the view is built.
     */
    private final int mCheckedColor;
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(@NonNull Context context) {
        this(context, null);
    }

    public SwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCheckedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        setClickable(true);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so the listener never fires twice for the same state.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // Toggles before super, so any OnClickListener that super calls already sees the new
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 46 by 26 dp, which is 92 by 52 px at density 2. resolveSize keeps an exact
        // spec and caps the default at an at-most spec.
        setMeasuredDimension(resolveSize((int) (46 * density), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float height = getHeight() - getPaddingBottom() - top;
        // Example: with a height of 52 px and no padding, radius is 26 and the thumb radius is
        // 22.1. The thumb is centred 26 px from the left edge when off, or 26 px in from the right
        // when on.
        float radius = height / 2;
        mPaint.setColor(mChecked ? mCheckedColor : Color.LTGRAY);
        canvas.drawRoundRect(left, top, right, top + height, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mChecked ? right - radius : left + radius, top + radius, radius * 0.85f, mPaint);
    }

    public interface OnCheckedChangeListener {

        /**
         * 选中状态改变（点击或调用 setChecked）
         */
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
