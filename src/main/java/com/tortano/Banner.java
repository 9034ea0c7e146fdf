/*
 * Hosts a ViewPager2 that fills the frame and moves it forward on a timer: mAutoPlayTask turns one
 * page and then reposts itself every AUTO_PLAY_INTERVAL ms. startAutoPlay starts the timer on
 * attach, on setAutoPlay and on touch release. The timer is removed on touch down and on detach.
 * An optional IndicatorView is kept in step in two ways: onPageSelected pushes the new position,
 * and the adapter data observer pushes the count and position when items change.
 */
package com.tortano;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 轮播图：基于 ViewPager2，适配器的每个条目是一页；默认每 3 秒自动翻到下一页，最后一页之后回到第一页。
 * 手指按住时暂停自动翻页。
 */
public final class Banner extends FrameLayout {

    /**
     * Milliseconds between page turns, and also the first wait after attach, after setAutoPlay or
     * after a touch release.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager2 mViewPager;
    private boolean mAutoPlay = true;
    private IndicatorView mIndicator;
    private RecyclerView.Adapter<?> mAdapter;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With no adapter the count is zero. With zero or one page nothing turns, but the task
            // still reposts, so paging starts once items arrive.
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (count > 1) {
                // The modulo wraps past the end. For example, with 4 pages, page 3 goes to (3+1)%4
                // = 0.
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Scrolls smoothly only when moving forward. The jump back to page 0 is instant,
                // so it does not sweep backward across every page.
                mViewPager.setCurrentItem(next, next != 0);
            }
            // Rescheduling keeps the loop running until removeCallbacks stops it.
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    /**
     * Only whole changes, inserts and removals refresh the indicator. Other notifications are
     * ignored.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateIndicator();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateIndicator();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateIndicator();
        }
    };

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The pager is built in code, so attrs apply to the frame only.
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once. It reads mIndicator at call time, so an indicator set later still gets
        // page changes.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.setCurrent(position);
                }
            }
        });
    }

    /**
     * 设置是否自动翻页
     */
    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Runs in both cases. It first clears any pending task, so turning paging off stops it and
        // turning it on restarts the full wait.
        startAutoPlay();
        return this;
    }

    /**
     * 设置指示器；attachToBanner 为 true 时把指示器放到轮播图底部居中，否则指示器留在原来的布局里
     */
    public Banner setIndicator(IndicatorView indicator, boolean attachToBanner) {
        mIndicator = indicator;
        if (attachToBanner) {
            // Added after the pager, so it draws on top of the pages. The indicator must not
            // already have a parent here, or addView throws.
            addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        updateIndicator();
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        if (mAdapter != null) {
            // Detaches the old adapter so its changes no longer reach the indicator.
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        // adapter must be non-null; this line dereferences it.
        adapter.registerAdapterDataObserver(mDataObserver);
        mViewPager.setAdapter(adapter);
        updateIndicator();
        return this;
    }

    /**
     * Count is set before current, so IndicatorView.setCount's clamp cannot overwrite the position
     * that follows.
     */
    private void updateIndicator() {
        if (mIndicator != null) {
            mIndicator.setCount(mAdapter == null ? 0 : mAdapter.getItemCount());
            mIndicator.setCurrent(mViewPager.getCurrentItem());
        }
    }

    private void startAutoPlay() {
        // Removing first keeps at most one pending task, so repeated calls never stack timers.
        removeCallbacks(mAutoPlayTask);
        // Before attach nothing is posted; onAttachedToWindow starts the timer instead.
        if (mAutoPlay && isAttachedToWindow()) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking strips the pointer index, so multi-touch events still compare equal to these
        // actions.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses while a finger is down, including while the user drags the pager.
            removeCallbacks(mAutoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Restarts with a full interval after release or cancel, provided autoplay is on and
            // the view is attached.
            startAutoPlay();
        }
        // The event passes on unchanged, so the pager still handles swipes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task before the view leaves the window.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }
}
