/*
 * Radius and solid color are only stored until intoBackground builds one GradientDrawable from
 * them and sets it on the view.
 */
package cn.wislearn.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Stand-in for the shape view library: builds a rounded solid background for its view.
 */
public final class ShapeDrawableBuilder {

    private final View mView;
    private float mRadius;
    private int mSolidColor;

    public ShapeDrawableBuilder(View view) {
        mView = view;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        mRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mRadius);
        drawable.setColor(mSolidColor);
        mView.setBackground(drawable);
    }
}
