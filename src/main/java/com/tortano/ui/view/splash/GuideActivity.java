/*
 * Shows a pager of three guide images with a circle indicator, and on the last page swaps the
 * indicator for a complete button. The page callback reads the fields set in initView and
 * initData, and is registered in initData and unregistered in onDestroy. Tapping the button asks
 * the system presenter to upload the install. On success, after 500 ms, it stores the current
 * version code, opens MainActivity and finishes.
 */
package com.tortano.ui.view.splash;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.tortano.R;
import com.tortano.aop.SingleClick;
import com.tortano.app.AbsActivity;
import com.tortano.other.AppConfig;
import com.tortano.ui.adapter.GuideAdapter;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.view.MainActivity;

import me.relex.circleindicator.CircleIndicator3;

/**
 * 引导页
 */

public final class GuideActivity extends AbsActivity implements ISystemContract.IView {

    private ViewPager2 mViewPager;

    private GuideAdapter mAdapter;

    private CircleIndicator3 mIndicatorView;

    private View mCompleteView;

    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With three pages the last index is 2. While on it, any pixel offset during a drag
            // brings the indicator back and hides the button, so the button shows only when the
            // pager rests on the last page.
            if (mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1) {
                if (positionOffsetPixels > 0) {
                    mIndicatorView.setVisibility(View.VISIBLE);
                    mCompleteView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Visibility is recomputed only once scrolling settles. INVISIBLE rather than GONE
            // keeps both views' layout space, so swapping them never shifts the layout.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                boolean isLast = mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1;
                mIndicatorView.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
                mCompleteView.setVisibility(isLast ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    private ISystemContract.Presenter mSystemContract;

    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mSystemContract = new SystemContractImpl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_guide;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // Clears the inherited token-check flag for this screen.
        mIsNeedCheckToken = false;
        mViewPager = findViewById(R.id.vp_guide_pager);
        mIndicatorView = findViewById(R.id.cv_guide_indicator);

        mCompleteView = findViewById(R.id.btn_guide_complete);
        setOnClickListener(mCompleteView);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mAdapter = new GuideAdapter(this);
        mAdapter.addItem(R.drawable.xd_img_guide_1);
        mAdapter.addItem(R.drawable.xd_img_guide_2);
        mAdapter.addItem(R.drawable.xd_img_guide_3);
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(mCallback);
        // The indicator is bound after the adapter and callback are set, so it attaches to a pager
        // that already holds its three pages.
        mIndicatorView.setViewPager(mViewPager);
    }

    @Override
    @SingleClick
    public void onClick(final View v) {
        if (v == mCompleteView) {
            // Navigation does not happen here. It waits for uploadInstallSuccess, so a failed
            // upload leaves the user on this screen.
            mSystemContract.uploadInstall();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.unregisterOnPageChangeCallback(mCallback);
    }

    @Override
    public void uploadInstallSuccess() {
        postDelayed(() -> {
            // Saving the current version code makes SplashActivity's version check match on the
            // next launch, so the guide and upload are skipped.
            mDataManager.setSysInfoData(mDataManager.getSysInfoData().setVersionCode(AppConfig.getVersionCode()));
            MainActivity.start(getContext());
            getActivity().overridePendingTransition(R.anim.search_in_window, R.anim.search_out_window);
            finish();
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same transition pair on every finish, including the one after a successful
        // upload.
        overridePendingTransition(R.anim.search_in_window, R.anim.search_out_window);
    }
}
