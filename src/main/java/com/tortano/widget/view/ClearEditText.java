/*
 * Shows a drawn grey cross in the end compound drawable slot while the field has focus and
 * contains text. Text and focus changes both recompute this, and a tap in the icon's strip clears
 * the text. The other compound drawable slots are kept as they are.
 */
package com.tortano.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时在右边显示一个叉，点击清空内容
 */
public final class ClearEditText extends AppCompatEditText {

    /**
     * A vector-free cross drawn in code; its bounds are set once in the constructor.
     */
    private final ShapeDrawable mClearDrawable;

    public ClearEditText(@NonNull Context context) {
        this(context, null);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mClearDrawable = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Inside the Shape, getWidth is the shape's own size, which ShapeDrawable sets
                // from the bounds: at density 2 the 40px icon has inset 10 and lines from (10,10)
                // to (30,30).
                float inset = getWidth() / 4;
                canvas.drawLine(inset, inset, getWidth() - inset, getHeight() - inset, paint);
                canvas.drawLine(getWidth() - inset, inset, inset, getHeight() - inset, paint);
            }
        });
        Paint paint = mClearDrawable.getPaint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        paint.setAntiAlias(true);
        int size = (int) (20 * density);
        // Compound drawables need explicit bounds to be drawn at a size.
        mClearDrawable.setBounds(new Rect(0, 0, size, size));
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handled only while the icon is shown and on finger lift; with width 600, right padding
        // 20 and a 40px icon, any x of 540 or more counts as the icon.
        if (getCompoundDrawablesRelative()[2] == mClearDrawable && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            // Clearing triggers onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // onTextChanged 在父类构造时就会回调，此时图标还没有创建
        if (mClearDrawable == null) {
            return;
        }
        // The icon appears only when both conditions hold, so an unfocused field with text shows
        // none.
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The drawables are reset only when visibility must flip, which avoids needless relayouts
        // on every keystroke.
        if ((drawables[2] == mClearDrawable) != show) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
        }
    }
}
