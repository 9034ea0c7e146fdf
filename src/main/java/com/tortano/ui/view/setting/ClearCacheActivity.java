/*
 * Lets the user pick which of three caches to clear and shows a size for each: app files plus
 * Glide images, the stored login, and cached home and course data. Tapping a row toggles its
 * checkbox, and the commit button runs the clear step for each checked box. App clearing runs on a
 * worker thread and posts the refreshed size back to the UI thread. Login clearing waits for a
 * confirmation dialog and then closes the screen. The home figure is the length of several cached
 * Hawk values joined together.
 */
package com.tortano.ui.view.setting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.orhanobut.hawk.Hawk;
import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.http.glide.GlideApp;
import com.tortano.manager.CacheDataManager;
import com.tortano.manager.observer.StateManager;
import com.tortano.ui.dialog.MessageDialog;
import com.tortano.ui.view.login.bean.UserLoginBean;

import java.util.Objects;

import timber.log.Timber;

public final class ClearCacheActivity extends AbsActivity {

    private LinearLayout mAppLL;
    private AppCompatCheckBox mAppCB;
    private AppCompatTextView mAppTV;
    private LinearLayout mCookieLL;
    private AppCompatCheckBox mCookieCB;
    private AppCompatTextView mCookieTV;
    private LinearLayout mHomeLL;
    private AppCompatCheckBox mHomeCB;
    private AppCompatTextView mHomeTV;
    private AppCompatButton mClearCacheBTN;

    @Override
    protected int getLayoutId() {
        return R.layout.zn_activity_clear_cache;
    }

    @Override
    protected void initView() {
        mIsNeedCheckToken = false;
        mAppLL = findViewById(R.id.activity_clear_cache_app_ll);
        mAppCB = findViewById(R.id.activity_clear_cache_app_cb);
        mAppTV = findViewById(R.id.activity_clear_cache_app_tv);
        mCookieLL = findViewById(R.id.activity_clear_cache_cookie_ll);
        mCookieCB = findViewById(R.id.activity_clear_cache_cookie_cb);
        mCookieTV = findViewById(R.id.activity_clear_cache_cookie_tv);
        mHomeLL = findViewById(R.id.activity_clear_cache_home_ll);
        mHomeCB = findViewById(R.id.activity_clear_cache_home_cb);
        mHomeTV = findViewById(R.id.activity_clear_cache_home_tv);
        mClearCacheBTN = findViewById(R.id.activity_clear_cache_commit_btn);
        setOnClickListener(mAppLL, mCookieLL, mHomeLL, mClearCacheBTN);
    }

    @Override
    protected void initData() {
        getAppCache();
        // The login row shows the fixed text passed here, formatted into a string resource, not a
        // measured size.
        getCookieCache("10kb");
        getHomeCache();
    }

    private void getAppCache() {
        mAppTV.setText(CacheDataManager.getTotalCacheSize(getActivity()));
    }

    private void getCookieCache(String size) {
        mCookieTV.setText(getString(R.string.common_clear_cache_cookie_size, size));
    }

    private void getHomeCache() {
        //获取课堂列表缓存
        StringBuffer sb = new StringBuffer();
        // Objects.toString turns a missing key (null) into "", so an absent entry adds nothing to
        // the total.
        sb.append(Objects.toString(Hawk.get("GET_COURSE_NO_DEGREE"), ""));
        sb.append(Objects.toString(Hawk.get("GET_COURSE_STATE"), ""));
        sb.append(Objects.toString(Hawk.get("GET_COURSE_LEARNING_1"), ""));
        sb.append(Objects.toString(Hawk.get("GET_COURSE_LEARNING_2"), ""));
        sb.append(Objects.toString(Hawk.get("GET_COURSE_FAVORITE"), ""));
        sb.append(Objects.toString(Hawk.get("GET_COURSE_LIVE"), ""));
        sb.append(Objects.toString(Hawk.get("GET_COURSE_OPEN"), ""));
        //获取首页缓存
        sb.append(Objects.toString(Hawk.get("GET_DEF_BANNER"), ""));
        sb.append(Objects.toString(Hawk.get("GET_TJKC"), ""));
        sb.append(Objects.toString(Hawk.get("GET_HOME_NEWS_TAB_BANNER"), ""));
        sb.append(Objects.toString(Hawk.get("GET_DEF_ADVERT"), ""));
        sb.append(Objects.toString(Hawk.get("GET_ADVERT"), ""));
        sb.append(Objects.toString(Hawk.get("GET_BANNER"), ""));
        sb.append(Objects.toString(Hawk.get("GET_TERM"), ""));
        sb.append(Objects.toString(Hawk.get("GET_MY_TODO"), ""));
        sb.append(Objects.toString(Hawk.get("GET_RECOMMEND_APP"), ""));
        sb.append(Objects.toString(Hawk.get("GET_CERT"), ""));
        sb.append(Objects.toString(Hawk.get("GET_SERVICE_LIST"), ""));
        Timber.e(sb.toString());
        // sb.length() counts characters in the joined values, and that count is given to
        // getFormatSize for display.
        mHomeTV.setText(CacheDataManager.getFormatSize(sb.length()));
    }

    private void clearAppCache() {
        // Glide requires clearMemory to run on the main thread, so it runs before the worker
        // thread starts.
        GlideApp.get(getActivity()).clearMemory();
        new Thread(() -> {
            CacheDataManager.clearAllCache(ClearCacheActivity.this);
            // Glide forbids clearDiskCache on the main thread, so it runs here, after the app
            // cache files are deleted.
            GlideApp.get(getActivity()).clearDiskCache();
            // Views may only be touched on the UI thread, so the size refresh is posted back once
            // both clears finish.
            post(() -> {
                getAppCache();
            });
        }).start();
    }

    private void clearCookieCache() {
        // Wipes the stored user (and the web cookies with it), publishes a blank UserLoginBean
        // (not logged in, empty strings, role group "4") as the current user state, then closes
        // this screen.
        mDataManager.setUserInfoData(null);
        StateManager.getInstance().updateStateChangeStatus(this, new UserLoginBean());
        // This runs just before finish(), so the "0kb" label is visible only while the screen
        // closes.
        getCookieCache("0kb");
        finish();
    }

    /**
     * Recomputes and shows the home size from whatever values Hawk currently holds.
     */
    private void clearHomeCache() {
        getHomeCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_clear_cache_app_ll:
                // The whole row acts as the toggle, so tapping it flips its checkbox.
                mAppCB.setChecked(!mAppCB.isChecked());
                break;
            case R.id.activity_clear_cache_cookie_ll:
                mCookieCB.setChecked(!mCookieCB.isChecked());
                break;
            case R.id.activity_clear_cache_home_ll:
                mHomeCB.setChecked(!mHomeCB.isChecked());
                break;
            case R.id.activity_clear_cache_commit_btn:
                // The three checks are independent, so one tap can run every selected action. The
                // app clear starts its thread and the home refresh runs at once, without waiting
                // for the login dialog.
                if (mAppCB.isChecked()) {
                    clearAppCache();
                }
                if (mCookieCB.isChecked()) {
                    // Nothing is removed unless the dialog's listener fires, and clearCookieCache
                    // then finishes this activity.
                    new MessageDialog.Builder(this).setMessage(R.string.common_clear_cache_hint_2).setListener(dialog -> {
                        clearCookieCache();
                    }).create().show();
                }
                if (mHomeCB.isChecked()) {
                    clearHomeCache();
                }
                break;
            default:
                break;
        }
    }

}
