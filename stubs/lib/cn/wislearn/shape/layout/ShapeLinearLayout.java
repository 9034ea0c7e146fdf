package cn.wislearn.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.wislearn.shape.builder.ShapeDrawableBuilder;

/**
 * Stand-in for the shape view library: a LinearLayout whose background is set through
 * {@link ShapeDrawableBuilder}.
 */
public class ShapeLinearLayout extends LinearLayout {

    private final ShapeDrawableBuilder mShapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
