/*
 * Draws a corner ribbon: a red band cut across the top-right corner at 45 degrees, with bold white
 * text centred on the band and turned to run along it. setText stores the label and invalidates.
 * onDraw rebuilds the band path from the current size on every pass, so the ribbon scales with the
 * smaller of width and height and stays pinned to the right edge.
 */
package com.tortano.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 右上角的斜角标签：一条 45 度的色带，文字沿色带居中
 */
public final class SlantedTextView extends View {

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Never null, because setText maps null to an empty string, so onDraw can hand it straight to
     * drawText.
     */
    private String mText = "";

    public SlantedTextView(@NonNull Context context) {
        this(context, null);
    }

    public SlantedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBandPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example for a 100 by 100 view: size is 100 and near is 45, so the band runs from x 0 to
        // 55 along the top edge down to y 45 to 100 along the right edge.
        float size = Math.min(getWidth(), getHeight());
        float right = getWidth();
        // 色带外边到右上角的距离为 size，内边为 near，两条边都与对角线垂直
        float near = size * 0.45f;
        // The one path is reused and reset on each draw, since the view's size can change between
        // draws.
        mPath.reset();
        mPath.moveTo(right - size, 0);
        mPath.lineTo(right - near, 0);
        mPath.lineTo(right, near);
        mPath.lineTo(right, size);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);

        // For the 100 by 100 example, middle is 72.5 and the centre is (63.75, 36.25), halfway
        // between the two edges; the text size is 24.75.
        float middle = (size + near) / 2;
        float centerX = right - middle / 2;
        float centerY = middle / 2;
        mTextPaint.setTextSize((size - near) * 0.45f);
        canvas.save();
        canvas.rotate(45, centerX, centerY);
        // ascent is negative, so subtracting half of ascent plus descent puts the glyphs' vertical
        // middle on centerY; save and restore undo the rotation for anything drawn later.
        canvas.drawText(mText, centerX, centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        canvas.restore();
    }
}
