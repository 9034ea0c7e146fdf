/*
 * Supplies a ViewPager with fragments from a growing list and controls how many neighbouring pages
 * the pager keeps created.
 */
package com.tortano.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器,只有当前显示的页面进入 resumed 状态。
 * 懒加载模式下只预建相邻页面,否则第一次挂载时就建好全部页面
 */
public final class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragments = new ArrayList<>();
    private boolean mLazyMode;

    public FragmentPagerAdapter(FragmentActivity activity) {
        // With this behaviour, pages off screen stop at STARTED, so BaseFragment's first-resume
        // setup runs only when a page becomes current.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void addFragment(F fragment) {
        mFragments.add(fragment);
        // Notifying makes the pager read getCount again and lay out the new page.
        notifyDataSetChanged();
    }

    public void setLazyMode(boolean lazy) {
        // Read at the next startUpdate, not applied at once.
        mLazyMode = lazy;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // Lazy mode keeps one page on each side. Otherwise the limit equals the page count,
        // floored at 1 because ViewPager treats smaller limits as 1. For example, 5 pages give a
        // limit of 5, so every page stays created.
        if (container instanceof ViewPager) {
            ((ViewPager) container).setOffscreenPageLimit(mLazyMode ? 1 : Math.max(getCount(), 1));
        }
    }
}
