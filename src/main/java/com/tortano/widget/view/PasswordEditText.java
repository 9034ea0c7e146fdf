/*
 * Draws an eye icon in the end compound drawable slot and starts with the text masked. Each finger
 * lift over the icon's strip flips between masked and plain text. The icon draws a slash while
 * masked, because its shape reads the current flag every time it is drawn.
 */
package com.tortano.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * 密码输入框：右边的眼睛图标切换明文 / 密文显示，默认密文
 */
public class PasswordEditText extends AppCompatEditText {

    private final ShapeDrawable mEyeDrawable;
    /**
     * False at start, matching the password transformation set in the constructor.
     */
    private boolean mPasswordVisible;

    public PasswordEditText(@NonNull Context context) {
        this(context, null);
    }

    public PasswordEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public PasswordEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mEyeDrawable = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                float w = getWidth();
                float h = getHeight();
                canvas.drawOval(w * 0.1f, h * 0.25f, w * 0.9f, h * 0.75f, paint);
                canvas.drawCircle(w / 2, h / 2, w * 0.12f, paint);
                // Read at draw time, so the icon follows the flag once it is invalidated.
                if (!mPasswordVisible) {
                    canvas.drawLine(w * 0.2f, h * 0.8f, w * 0.8f, h * 0.2f, paint);
                }
            }
        });
        Paint paint = mEyeDrawable.getPaint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        paint.setAntiAlias(true);
        int size = (int) (22 * density);
        // The size must be set before it is used as a compound drawable.
        mEyeDrawable.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps whatever start, top and bottom drawables the layout already set and takes only the
        // end slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1], mEyeDrawable, drawables[3]);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP whose x falls in the icon's width to the left of the right padding counts
        // as a tap on the eye.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - mEyeDrawable.getBounds().width()) {
            mPasswordVisible = !mPasswordVisible;
            setTransformationMethod(mPasswordVisible ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Moves the cursor to the end of the text after the display mode changes.
            setSelection(length());
            // Redraws the icon so the slash appears or disappears with the new state.
            mEyeDrawable.invalidateSelf();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
