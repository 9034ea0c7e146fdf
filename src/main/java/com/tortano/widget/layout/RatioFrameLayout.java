/*
 * A FrameLayout that derives one side from the other using the sizeRatio attribute (width divided
 * by height). When the ratio is zero or not set, measuring works as in a plain FrameLayout.
 */
package com.tortano.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortano.R;

/**
 * 按宽高比（属性 sizeRatio = 宽 / 高）确定尺寸的 FrameLayout
 */
public final class RatioFrameLayout extends FrameLayout {

    private final float mSizeRatio;

    public RatioFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        mSizeRatio = array.getFloat(R.styleable.RatioFrameLayout_sizeRatio, 0);
        // The attributes are recycled right after sizeRatio is read.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The attribute defaults to 0, and a ratio of 0 or less leaves both specs unchanged.
        if (mSizeRatio > 0) {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                // An exact width takes priority. For example, a width of 300 px with ratio 1.5
                // gives a height of 200 px.
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / mSizeRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * mSizeRatio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
