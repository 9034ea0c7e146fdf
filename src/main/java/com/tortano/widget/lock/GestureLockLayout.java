/*
 * Lays out a square grid of dot views made by a LockViewFactory and turns a finger path over them
 * into an ordered list of dot indices. Touch events add dots to mSelected. Lifting the finger
 * freezes the gesture and hands a copy to onGestureFinished, which either compares it with the
 * parsed answer in verify mode or runs the two-step confirm flow in reset mode, reporting to the
 * matching listener. The connecting line is drawn beneath the dots from mSelected. Touch stays
 * blocked until resetGesture clears the state.
 */
package com.tortano.widget.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码格子：手指依次连接格子里的点。
 * 模式 0 设置密码（画两次且一致才算完成），模式 1 验证密码（与 setAnswer 的答案比较，次数有限）。
 * 一次手势画完后不再接受触摸，直到调用 resetGesture。
 */
public final class GestureLockLayout extends ViewGroup {

    public static final int MODE_RESET = 0;
    public static final int MODE_VERIFY = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Read from the app's primary color once, at construction.
     */
    private final int mLineColor;
    /**
     * Dot indices in the order they were connected; each index appears at most once.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    /**
     * Expected sequence for verify mode, filled by setAnswer.
     */
    private final List<Integer> mAnswer = new ArrayList<>();
    /** 设置模式下第一次画的手势，还没画时为 null */
    private List<Integer> mFirstAnswer;
    /**
     * Dots per row and per column; changing it through setDotCount rebuilds the children.
     */
    private int mDotCount = 3;
    /**
     * Smallest gesture accepted in reset mode.
     */
    private int mMinCount = 3;
    /**
     * Remaining verify attempts, lowered only by a mismatch.
     */
    private int mTryTimes = 5;
    private int mMode = MODE_RESET;
    /**
     * True while a finger is down, so dispatchDraw adds a segment from the last dot to the finger.
     */
    private boolean mTouching;
    /**
     * Set when a gesture ends with at least one dot; onTouchEvent then ignores input until
     * resetGesture.
     */
    private boolean mFinished;
    /**
     * Turns the connecting line red until resetGesture.
     */
    private boolean mError;
    private float mTouchX;
    private float mTouchY;
    private LockViewFactory mFactory;
    private OnLockResetListener mResetListener;
    private OnLockVerifyListener mVerifyListener;

    public GestureLockLayout(@NonNull Context context) {
        this(context, null);
    }

    public GestureLockLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLineColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * 设置每行（列）的点数
     */
    public void setDotCount(int count) {
        mDotCount = count;
        // Rebuilds the children, which also resets the current gesture.
        createDots();
    }

    /**
     * 设置手势至少要连接的点数
     */
    public void setMinCount(int count) {
        mMinCount = count;
    }

    /**
     * 设置格子里点的创建方式
     */
    public void setLockView(LockViewFactory factory) {
        mFactory = factory;
        // Changing the factory also rebuilds all dots.
        createDots();
    }

    /**
     * 设置模式：0 设置密码，1 验证密码
     */
    public void setMode(int mode) {
        mMode = mode;
        // Switching mode drops any half-finished first entry, so reset mode starts again from the
        // first drawing.
        mFirstAnswer = null;
    }

    /**
     * 设置验证模式的答案，格式为 List 的 toString，如 "[0, 1, 2]"
     */
    public void setAnswer(String answer) {
        mAnswer.clear();
        // Removes brackets and spaces, then splits on commas: "[0, 1, 2]" becomes "0,1,2" and then
        // 0, 1, 2. An empty or "[]" string yields an empty answer because the single empty piece
        // is skipped.
        for (String item : answer.replaceAll("[\\[\\] ]", "").split(",")) {
            if (!item.isEmpty()) {
                mAnswer.add(Integer.valueOf(item));
            }
        }
    }

    /**
     * 验证模式下还剩的尝试次数
     */
    public int getTryTimes() {
        // Starts at 5.
        return mTryTimes;
    }

    public void setOnLockResetListener(OnLockResetListener listener) {
        mResetListener = listener;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        mVerifyListener = listener;
    }

    /**
     * 清除当前手势，重新接受触摸
     */
    public void resetGesture() {
        // Clears the gesture state and returns every dot to normal; this is the only way to accept
        // touch again after a gesture ends.
        mSelected.clear();
        mTouching = false;
        mFinished = false;
        mError = false;
        // Every child is expected to be a JDLockView, as the factory provides.
        for (int i = 0; i < getChildCount(); i++) {
            ((JDLockView) getChildAt(i)).setState(JDLockView.STATE_NORMAL);
        }
        invalidate();
    }

    private void createDots() {
        // With no factory set the grid stays empty, and onTouchEvent then ignores all input.
        removeAllViews();
        if (mFactory != null) {
            for (int i = 0; i < mDotCount * mDotCount; i++) {
                addView(mFactory.newLockView());
            }
        }
        resetGesture();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified height falls back to the width so the view can still be square, for
        // example inside a scrolling parent.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        // Each dot takes 60% of its cell: a 300px square with 3 dots gives 100px cells and 60px
        // dots.
        int dot = MeasureSpec.makeMeasureSpec((int) (size * 0.6f / mDotCount), MeasureSpec.EXACTLY);
        measureChildren(dot, dot);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres each child in its cell; with 100px cells and 60px dots, dot 4 centres at (150,
        // 150) and sits at (120, 120).
        float cell = Math.min(getWidth(), getHeight()) / (float) mDotCount;
        float left = (getWidth() - cell * mDotCount) / 2;
        float top = (getHeight() - cell * mDotCount) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = (int) (left + cell * (i % mDotCount + 0.5f)) - child.getMeasuredWidth() / 2;
            int y = (int) (top + cell * (i / mDotCount + 0.5f)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while a gesture is frozen or there are no dots lets the event go
        // elsewhere.
        if (mFinished || getChildCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking the gesture; the missing break is needed so
                // the down point can already select a dot.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                mTouching = true;
                mTouchX = event.getX();
                mTouchY = event.getY();
                int dot = findDot(mTouchX, mTouchY);
                // Revisiting a dot adds nothing, so the path never repeats an index.
                if (dot != -1 && !mSelected.contains(dot)) {
                    mSelected.add(dot);
                    ((JDLockView) getChildAt(dot)).setState(JDLockView.STATE_SELECTED);
                    if (mMode == MODE_VERIFY && mVerifyListener != null) {
                        mVerifyListener.onGestureSelected(dot);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // A touch that hit no dot neither finishes nor freezes anything.
                if (!mSelected.isEmpty()) {
                    mFinished = true;
                    // A copy is passed so that stored first answers and listener lists are
                    // unaffected when mSelected is cleared later.
                    onGestureFinished(new ArrayList<>(mSelected));
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private int findDot(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hit test against a circle of half the child's width around its centre; the first dot
            // containing the point wins.
            float dx = x - (child.getLeft() + child.getRight()) / 2f;
            float dy = y - (child.getTop() + child.getBottom()) / 2f;
            float radius = child.getWidth() / 2f;
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void onGestureFinished(List<Integer> answer) {
        if (mMode == MODE_VERIFY) {
            // List equality compares order too, so the same dots in a different order do not
            // match.
            boolean matched = answer.equals(mAnswer);
            if (!matched) {
                showError();
                // Attempts are counted even when no verify listener is set.
                mTryTimes--;
            }
            if (mVerifyListener == null) {
                return;
            }
            // With 1 try left a wrong gesture drops it to 0 and the boundary callback is sent
            // instead of onGestureFinished.
            if (matched || mTryTimes > 0) {
                mVerifyListener.onGestureFinished(matched);
            } else {
                mVerifyListener.onGestureTryTimesBoundary();
            }
            return;
        }
        // A short gesture is rejected without touching mFirstAnswer, so the user stays on the same
        // step.
        if (answer.size() < mMinCount) {
            showError();
            if (mResetListener != null) {
                mResetListener.onConnectCountUnmatched(answer.size(), mMinCount);
            }
        } else if (mFirstAnswer == null) {
            mFirstAnswer = answer;
            if (mResetListener != null) {
                mResetListener.onFirstPasswordFinished(answer);
            }
        } else {
            // 两次不一致时从第一次重新开始设置
            boolean matched = answer.equals(mFirstAnswer);
            // Cleared whether or not the two drawings match, so the next gesture is treated as a
            // new first entry.
            mFirstAnswer = null;
            if (!matched) {
                showError();
            }
            if (mResetListener != null) {
                mResetListener.onSetPasswordFinished(matched, answer);
            }
        }
    }

    private void showError() {
        mError = true;
        for (int dot : mSelected) {
            ((JDLockView) getChildAt(dot)).setState(JDLockView.STATE_ERROR);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is drawn before super.dispatchDraw so the dots are painted over the line.
        if (!mSelected.isEmpty()) {
            mPath.reset();
            for (int i = 0; i < mSelected.size(); i++) {
                View child = getChildAt(mSelected.get(i));
                float x = (child.getLeft() + child.getRight()) / 2f;
                float y = (child.getTop() + child.getBottom()) / 2f;
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            if (mTouching) {
                // The trailing segment follows the finger only while touching; after lift the path
                // ends at the last dot.
                mPath.lineTo(mTouchX, mTouchY);
            }
            mPaint.setColor(mError ? Color.RED : mLineColor);
            canvas.drawPath(mPath, mPaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 创建格子里的点
     */
    public interface LockViewFactory {
        /**
         * Each call should return a new view, since every result is added as a separate child.
         */
        JDLockView newLockView();
    }

    /**
     * 设置模式的回调
     */
    public interface OnLockResetListener {

        /**
         * 连接的点数少于最少点数
         */
        void onConnectCountUnmatched(int connectCount, int minCount);

        /**
         * 第一次设置完成
         */
        void onFirstPasswordFinished(List<Integer> answerList);

        /**
         * 第二次设置完成，isMatched 表示两次是否一致
         */
        void onSetPasswordFinished(boolean isMatched, List<Integer> answerList);
    }

    /**
     * 验证模式的回调
     */
    public interface OnLockVerifyListener {

        /**
         * 选中了一个点
         */
        void onGestureSelected(int position);

        /**
         * 一次验证结束
         */
        void onGestureFinished(boolean isMatched);

        /**
         * 尝试次数用完
         */
        void onGestureTryTimesBoundary();
    }
}
