/*
 * Draws one rounded bar per page in a single centered row. The selected bar uses its own radius,
 * ratio and color. Banner drives it through setCount and setCurrent. Size setters request layout,
 * while color setters only redraw. onMeasure and onDraw use the same row-width formula, so an
 * unconstrained measure fits the row exactly. With a count of zero or one, the view measures as
 * padding only and draws nothing.
 */
package com.tortano;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Banner 的页码指示器：每页一个圆角点，当前页的点可以更长、颜色不同。
 * 点的高为 2 × 半径，宽为高 × 宽高比；半径与间距的单位为 dp。只有一页时不显示。
 */
public final class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once. The dp setters multiply by it.
     */
    private final float mDensity;
    /**
     * Width over height of an unselected bar; 1 gives a circle.
     */
    private float mRatio = 1;
    private float mRadius;
    private float mSpacing;
    private float mSelectedRatio = 1;
    private float mSelectedRadius;
    private int mColor = Color.LTGRAY;
    private int mSelectorColor = Color.WHITE;
    private int mCount;
    private int mCurrent;

    public IndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // Default radius is 3 dp and default gap is 5 dp. The selected radius and both ratios
        // start equal, so by default the bars differ only in color.
        mRadius = 3 * mDensity;
        mSelectedRadius = mRadius;
        mSpacing = 5 * mDensity;
    }

    /**
     * The ratio has no unit, unlike the radius and spacing setters, which take dp.
     */
    public IndicatorView setIndicatorRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorRadius(float dp) {
        mRadius = dp * mDensity;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSpacing(float dp) {
        mSpacing = dp * mDensity;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float ratio) {
        mSelectedRatio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSelectedRadius(float dp) {
        mSelectedRadius = dp * mDensity;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorColor(@ColorInt int color) {
        mColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(@ColorInt int color) {
        mSelectorColor = color;
        invalidate();
        return this;
    }

    void setCount(int count) {
        mCount = count;
        // Keeps current within 0..count-1, and with count 0 it becomes 0. Example: current 5 with
        // count 3 gives min(5, 2) = 2.
        mCurrent = Math.min(mCurrent, Math.max(count - 1, 0));
        requestLayout();
        invalidate();
    }

    void setCurrent(int position) {
        // Not range-checked. An out-of-range position leaves every bar drawn as unselected.
        mCurrent = position;
        invalidate();
    }

    private float dotWidth(boolean selected) {
        // Width is the diameter times the ratio. Example: radius 3 dp at density 2 is 6 px, and
        // ratio 2 gives 2×6×2 = 24 px.
        return selected ? 2 * mSelectedRadius * mSelectedRatio : 2 * mRadius * mRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mCount > 1) {
            // One selected bar, plus count-1 unselected bars that each carry a gap. Example: 4
            // pages, selected 12, unselected 6, gap 10 gives 12 + 3×16 = 60 px.
            width = (int) Math.ceil(dotWidth(true) + (mCount - 1) * (dotWidth(false) + mSpacing));
            // Uses the larger radius so both kinds of bar fit.
            height = (int) Math.ceil(2 * Math.max(mRadius, mSelectedRadius));
        }
        // resolveSize lets the parent's spec cap or override the size computed from the content
        // plus padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 1) {
            return;
        }
        float total = dotWidth(true) + (mCount - 1) * (dotWidth(false) + mSpacing);
        // Centers the row in the full view width.
        float x = (getWidth() - total) / 2;
        // Bars of different radius share one center line.
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            boolean selected = i == mCurrent;
            float radius = selected ? mSelectedRadius : mRadius;
            float width = dotWidth(selected);
            mPaint.setColor(selected ? mSelectorColor : mColor);
            // A corner radius of half the bar height makes the ends fully round.
            canvas.drawRoundRect(x, centerY - radius, x + width, centerY + radius, radius, radius, mPaint);
            x += width + mSpacing;
        }
    }
}
