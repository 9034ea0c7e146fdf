/*
 * Hosts the main screen as a nine-page pager that cannot be swiped, driven by a five-tab bottom
 * bar whose home and mine tabs point at different pages depending on DataManager's role type.
 * initData picks those page indexes for the role, builds the pages and selects the home tab. It
 * then asks the system presenter for settings, app info, queued error reports and the app-info
 * log, and the IView callbacks show an update dialog or keep uploading. Tab selection goes through
 * onClick to onTabClick, which moves the highlight from mLastIV/mLastTV to the chosen tab. A login
 * event received as a state observer recomputes the indexes and reselects the tab matching
 * mLastTab.
 */
package com.tortano.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortano.R;
import com.tortano.aop.SingleClick;
import com.tortano.app.AbsActivity;
import com.tortano.app.AppFragment;
import com.tortano.base.FragmentPagerAdapter;
import com.tortano.manager.ActivityManager;
import com.tortano.manager.DataManager;
import com.tortano.manager.observer.StateChangeObserver;
import com.tortano.manager.observer.StateManager;
import com.tortano.other.AppConfig;
import com.tortano.other.DoubleClickHelper;
import com.tortano.ui.bean.sys.AndroidInfoBean;
import com.tortano.ui.bean.web.UploadAppInfoBean;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.view.business.bookaddress.BookAddressFragment;
import com.tortano.ui.view.business.home.HomeDefFragment;
import com.tortano.ui.view.business.home.HomeLoginFragment;
import com.tortano.ui.view.business.mine.MineFragment;
import com.tortano.ui.view.business.module.ModuleFragment;
import com.tortano.ui.view.business.news.NewsFragment;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.view.setting.UpdateDialog;
import com.tortano.util.ResourcesUtil;
import com.tortano.util.SpUtils;
import com.tortano.widget.layout.NoScrollViewPager;

import java.util.List;

public final class MainActivity extends AbsActivity
        implements ISystemContract.IView, StateChangeObserver {

    /**
     * Opens with the home fragment class as the extra.
     */
    public static void start(Context context) {
        start(context, HomeDefFragment.class);
    }

    /**
     * The fragment class is put under the "index" extra. When context is not an Activity, such as
     * an application context, FLAG_ACTIVITY_NEW_TASK is added, because Android requires a new task
     * to start an activity from outside an activity.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private int mDefaultColor;
    private int mSelectColor;
    private AppCompatTextView mHomeCountTV;
    private AppCompatTextView mNewsCountTV;
    private AppCompatTextView mBookAddressCountTV;
    private AppCompatTextView mModuleCountTV;
    private AppCompatTextView mMineCountTV;
    /**
     * Pager index the home tab shows; initData and updateStateChangeStatus set it to 0, 1 or 2 by
     * role.
     */
    private int mHomeTab = 0;
    /**
     * Pager index the mine tab shows: 6 for role "4" and the default, 7 for roles "1" and "2".
     */
    private int mMineTab = 6;
    /**
     * Pager index of the last selected tab, read after a login to pick the tab to reselect.
     */
    private int mLastTab = 0;
    private NoScrollViewPager mSVP;
    private AppCompatImageView mHomeIV;
    private AppCompatTextView mHomeTV;
    private AppCompatImageView mNewsIV;
    private AppCompatTextView mNewsTV;
    private AppCompatImageView mBookAddressIV;
    private AppCompatTextView mBookAddressTV;
    private AppCompatImageView mModuleIV;
    private AppCompatTextView mModuleTV;

    private AppCompatImageView mMineIV;
    private AppCompatTextView mMineTV;

    /**
     * Icon and label currently highlighted; setDefaultColor greys them before onTabClick reassigns
     * them.
     */
    private AppCompatImageView mLastIV;
    private AppCompatTextView mLastTV;

    private FragmentPagerAdapter<AppFragment<?>> mAdapter;
    private ISystemContract.Presenter mSystemContract;

    @Override
    protected int getLayoutId() {
        // The large layout is used only when the SYS_INFO preference IS_ENABLE_LARGE is true.
        if (SpUtils.getBoolean("SYS_INFO", "IS_ENABLE_LARGE")) {
            return R.layout.zn_activity_main_large;
        } else {
            return R.layout.zn_activity_main;
        }
    }

    @Override
    protected void addPresenters() {
        super.addPresenters();
        addToPresenters(mSystemContract = new SystemContractImpl());
    }

    @Override
    protected void initView() {
        // Registered with this activity as owner; onDestroy removes the observer.
        StateManager.getInstance().addStateChangeObserver(this, this);
        mDefaultColor = ResourcesUtil.getColor(R.color.text_hint);
        mSelectColor = ResourcesUtil.getColor(R.color.colorPrimary);
        findView();
        // Home starts as the highlighted tab, so the first onTabClick has non-null views to grey
        // out.
        mLastIV = mHomeIV;
        mLastTV = mHomeTV;
    }


    @Override
    protected void initData() {
        // Role "1" maps home to page 1 and mine to page 7, role "2" to pages 2 and 7, and role "4"
        // to pages 0 and 6. Any other role keeps the field defaults 0 and 6.
        switch (DataManager.getRoleType()) {
            case "1":
                mHomeTab = 1;
                mMineTab = 7;
                break;
            case "2":
                mHomeTab = 2;
                mMineTab = 7;
                break;
            case "4":
                mHomeTab = 0;
                mMineTab = 6;

                break;
            default:
                break;
        }
        // The order of pages fixes the indexes used above and in onTabClick: pages 0 to 2 are home
        // pages, 3 is news, 4 is book address, 5 is module and 6 to 8 are mine pages.
        mAdapter = new FragmentPagerAdapter<>(this);
        mAdapter.addFragment(new HomeLoginFragment());
        mAdapter.addFragment(new HomeLoginFragment());
        mAdapter.addFragment(new HomeLoginFragment());
        mAdapter.addFragment(new NewsFragment());
        mAdapter.addFragment(new BookAddressFragment());
        mAdapter.addFragment(new ModuleFragment());
        mAdapter.addFragment(new MineFragment());
        mAdapter.addFragment(new MineFragment());
        mAdapter.addFragment(new MineFragment());
        mAdapter.setLazyMode(true);
        mSVP.setAdapter(mAdapter);
        // Selecting home through onClick sets both the pager page and the highlight, so it runs
        // after the adapter is attached.
        onClick(findViewById(R.id.tab_home_ll));
        mSystemContract.getAppSettingData();
        mSystemContract.getAppInfoData();
        mSystemContract.getUploadErrorList();
        mSystemContract.getUploadAppInfoLog();
    }

    private void onTabClick(View view) {
        // Grey the old tab first, since mLastIV and mLastTV are replaced in the switch.
        setDefaultColor();
        switch (view.getId()) {
            case R.id.tab_home_ll:
                mLastIV = mHomeIV;
                mLastTV = mHomeTV;
                mSVP.setCurrentItem(mHomeTab);
                mLastTab = mHomeTab;
                break;
            case R.id.tab_news_ll:
                mLastIV = mNewsIV;
                mLastTV = mNewsTV;
                mSVP.setCurrentItem(3);
                mLastTab = 3;
                break;
            case R.id.tab_book_address_ll:
                mLastIV = mBookAddressIV;
                mLastTV = mBookAddressTV;
                mSVP.setCurrentItem(4);
                mLastTab = 4;
                break;
            case R.id.tab_module_ll:
                mLastIV = mModuleIV;
                mLastTV = mModuleTV;
                mSVP.setCurrentItem(5);
                mLastTab = 5;
                break;
            case R.id.tab_mine_ll:
                mLastIV = mMineIV;
                mLastTV = mMineTV;
                mSVP.setCurrentItem(mMineTab);
                mLastTab = mMineTab;
                break;
            // An unknown id changes no page, and the old tab is highlighted again after being
            // greyed.
            default:
                break;
        }
        mLastIV.setColorFilter(mSelectColor, PorterDuff.Mode.SRC_ATOP);
        mLastTV.setTextColor(mSelectColor);

    }

    private void setDefaultColor() {
        mLastIV.setColorFilter(mDefaultColor, PorterDuff.Mode.SRC_ATOP);
        mLastTV.setTextColor(mDefaultColor);
    }


    /**
     * Called directly by initData, updateStateChangeStatus and openModule with looked-up tab
     * containers, not only by taps.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        onTabClick(view);
    }

    private void findView() {
        mSVP = findViewById(R.id.main_svp);
        mHomeIV = findViewById(R.id.tab_home_iv);
        mHomeTV = findViewById(R.id.tab_home_tv);
        mHomeCountTV = findViewById(R.id.tab_home_count_tv);

        mNewsIV = findViewById(R.id.tab_news_iv);
        mNewsTV = findViewById(R.id.tab_news_tv);
        mNewsCountTV = findViewById(R.id.tab_news_count_tv);

        mBookAddressIV = findViewById(R.id.tab_book_address_iv);
        mBookAddressTV = findViewById(R.id.tab_book_address_tv);

        mModuleIV = findViewById(R.id.tab_module_iv);
        mModuleTV = findViewById(R.id.tab_module_tv);
        mModuleCountTV = findViewById(R.id.tab_module_count_tv);

        mMineIV = findViewById(R.id.tab_mine_iv);
        mMineTV = findViewById(R.id.tab_mine_tv);
        mMineCountTV = findViewById(R.id.tab_mine_count_tv);
        // Only the five tab containers get click listeners.
        setOnClickListener(new int[]{R.id.tab_home_ll, R.id.tab_news_ll, R.id.tab_book_address_ll, R.id.tab_module_ll, R.id.tab_mine_ll});
    }

    @Override
    public void onBackPressed() {
        // When DoubleClickHelper reports a repeated press, the task goes to the background and all
        // activities are finished 300 ms later. Otherwise only the exit hint is shown.
        if (DoubleClickHelper.isOnDoubleClick()) {
            moveTaskToBack(false);
            postDelayed(() -> ActivityManager.getInstance().finishAllActivities(), 300);
            return;
        }
        toast(R.string.home_exit_hint);
    }


    @Override
    public void getAppInfoDataSuccess(AndroidInfoBean info) {
        // The dialog appears only when the server's version code is greater than the installed
        // one; an equal or lower code does nothing.
        if (info.getVersionCode() > AppConfig.getVersionCode()) {
            new UpdateDialog.Builder(this)
                    .setUpdateLog(info.getContent())
                    .setFileMd5(info.getMd5())
                    .setDownloadUrl(info.getDownload())
                    .setVersionName(info.getVersionName())
                    .setForceUpdate(info.isForced())
                    .show();
        }
    }

    @Override
    public void getUploadErrorList(List<UploadErrorBean> data) {
        // Only the first queued report is uploaded per call; an empty list ends the chain.
        if (data.size() > 0) {
            mSystemContract.uploadError(data.get(0), false);
        }
    }

    @Override
    public void uploadErrorSuccess(UploadErrorBean bean) {
        // Removes the uploaded report from the stored log by equals, saves the rest, then fetches
        // the list again. Reports therefore go out one at a time: three stored reports take three
        // upload and refetch rounds.
        List<UploadErrorBean> errorLog = mDataManager.getErrorLog();
        errorLog.remove(bean);
        mDataManager.setErrorLogList(errorLog);
        mSystemContract.getUploadErrorList();
    }

    @Override
    public void getUploadAppInfoSuccess(UploadAppInfoBean bean) {
        // Uploads only once the log holds at least ten entries; with nine entries nothing is sent.
        if (bean.getLog().size() > 9) {
            mSystemContract.uploadAppInfo(bean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StateManager.getInstance().removeStateChangeObserver(this);
    }

    @Override
    public void updateStateChangeStatus(Object sender, Object data) {
        // Only login events are handled; any other data is ignored.
        if (data instanceof UserLoginBean) {
            // Unlike initData, an unknown role here leaves mHomeTab as it was but sets mMineTab to
            // 7.
            if (DataManager.getRoleType().equals("1")) {
                mHomeTab = 1;
            } else if (DataManager.getRoleType().equals("2")) {
                mHomeTab = 2;
            } else if (DataManager.getRoleType().equals("4")) {
                mHomeTab = 0;
            }
            if (DataManager.getRoleType().equals("4")) {
                mMineTab = 6;
            } else {
                mMineTab = 7;
            }
            // Reselects by mLastTab against the new indexes. For role "4", any page below 6,
            // including news, book address and module, goes to home (page 0), and pages 6 and up
            // go to mine (page 6). For other roles, a user on page 0 who becomes role "2" lands on
            // page 2, pages 3 to 5 keep their tab, and pages above 5 go to mine (page 7).
            if (DataManager.getRoleType().equals("4")) {
                if (mLastTab < 6) {
                    onClick(findViewById(R.id.tab_home_ll));
                }
                // mLastTab is read again after a home click has set it to 0, so only one of these
                // two checks acts.
                if (mLastTab > 5) {
                    onClick(findViewById(R.id.tab_mine_ll));
                }
            } else {
                if (mLastTab < 3) {
                    onClick(findViewById(R.id.tab_home_ll));
                }
                if (mLastTab == 3) {
                    onClick(findViewById(R.id.tab_news_ll));
                }
                if (mLastTab == 4) {
                    onClick(findViewById(R.id.tab_book_address_ll));
                }
                if (mLastTab == 5) {
                    onClick(findViewById(R.id.tab_module_ll));
                }
                if (mLastTab > 5) {
                    onClick(findViewById(R.id.tab_mine_ll));
                }
            }

        }
    }

    /**
     * Switches to the module tab, page 5, from outside the tab bar.
     */
    public void openModule(){
        onClick(findViewById(R.id.tab_module_ll));
    }

}
