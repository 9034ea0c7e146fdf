/*
 * Draws a small square grid of dots to preview a gesture. Dots are numbered row by row from 0, and
 * those in the answer list are filled with the selected color. Every setter stores its value and
 * calls invalidate, so onDraw always reads the latest count, colors and answer.
 */
package com.tortano.widget.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的小预览图：按格子画出所有点，已选的点填充选中颜色
 */
public final class GestureLockDisplayView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot indices to fill; kept as a private list filled from the caller's list.
     */
    private final List<Integer> mAnswer = new ArrayList<>();
    /**
     * Dots per row and per column, so the grid holds mDotCount squared dots.
     */
    private int mDotCount = 3;
    private int mSelectedColor;
    private int mUnSelectedColor;

    public GestureLockDisplayView(@NonNull Context context) {
        this(context, null);
    }

    public GestureLockDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * 设置每行（列）的点数
     */
    public void setDotCount(int count) {
        mDotCount = count;
        invalidate();
    }

    /**
     * 设置选中点和所有点边框的颜色资源
     */
    public void setDotSelectedColor(@ColorRes int id) {
        // Resource id 0 stores color 0, which onDraw treats as "no fill".
        mSelectedColor = id == 0 ? 0 : ContextCompat.getColor(getContext(), id);
        invalidate();
    }

    /**
     * 设置未选中点的填充颜色资源，0 为不填充
     */
    public void setDotUnSelectedColor(@ColorRes int id) {
        mUnSelectedColor = id == 0 ? 0 : ContextCompat.getColor(getContext(), id);
        invalidate();
    }

    /**
     * 设置已选中的点（从 0 开始按行编号）
     */
    public void setAnswer(List<Integer> answer) {
        mAnswer.clear();
        mAnswer.addAll(answer);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 40dp per side; resolveSize keeps it unless the parent's spec forces or caps the
        // size.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is the largest centred square; a 120x80 view with 3 dots gives cells of about
        // 26.7 and left 20, so dot 4 lands at (60, 40).
        float cell = Math.min(getWidth(), getHeight()) / (float) mDotCount;
        float left = (getWidth() - cell * mDotCount) / 2;
        float top = (getHeight() - cell * mDotCount) / 2;
        float radius = cell * 0.3f;
        for (int i = 0; i < mDotCount * mDotCount; i++) {
            float x = left + cell * (i % mDotCount + 0.5f);
            float y = top + cell * (i / mDotCount + 0.5f);
            // Unselected dots fall back to the unselected color, which may be 0 and then skips the
            // fill.
            int fill = mAnswer.contains(i) ? mSelectedColor : mUnSelectedColor;
            if (fill != 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(fill);
                canvas.drawCircle(x, y, radius, mPaint);
            }
            // The outline is drawn for every dot in the selected color, on top of any fill.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mSelectedColor);
            canvas.drawCircle(x, y, radius, mPaint);
        }
    }
}
