/*
 * Three single-line TextViews sit in a FrameLayout at start, centre and end, each padded 12 dp.
 * They all send their clicks to one listener, and any view other than the left or title view
 * counts as the right. The bar is at least 48 dp tall, and dp values are truncated after scaling
 * by the display density. The layout attributes are read only in the constructor, so later changes
 * come only through the setters.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.tortano.R;

/**
 * Stand-in for the TitleBar library: a bar with a left part (back icon and text), a centred title
 * and a right part (text or icon). Layout attributes: title, leftTitle, leftIcon (a back arrow
 * unless given), rightTitle, rightIcon.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        mLeftView = addPart(Gravity.START | Gravity.CENTER_VERTICAL, 15);
        mTitleView = addPart(Gravity.CENTER, 17);
        mRightView = addPart(Gravity.END | Gravity.CENTER_VERTICAL, 15);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        Drawable leftIcon = array.hasValue(R.styleable.TitleBar_leftIcon)
                ? array.getDrawable(R.styleable.TitleBar_leftIcon)
                : AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        Drawable rightIcon = array.getDrawable(R.styleable.TitleBar_rightIcon);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
        // An icon without text is named for the device's screen reader (and its print)
        mRightView.setContentDescription(rightIcon == null ? null : "右侧图标");
        setLeftTitle(array.getText(R.styleable.TitleBar_leftTitle));
        setTitle(array.getText(R.styleable.TitleBar_title));
        setRightTitle(array.getText(R.styleable.TitleBar_rightTitle));
        array.recycle();
    }

    private TextView addPart(int gravity, int textSizeSp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setSingleLine(true);
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else {
            mListener.onRightClick(view);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitle(int id) {
        setTitle(getResources().getText(id));
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
