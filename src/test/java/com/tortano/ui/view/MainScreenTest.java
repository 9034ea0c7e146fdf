/*
 * Tests the main screen after sign-in through Device and the server it boots. It checks which
 * ViewPager page each tab shows for a teacher, a signed-out user and a student, and that a double
 * back exits. It also covers the forced-update dialog with its MD5 check of the downloaded
 * package, the matching of a page address to the app settings' source apps, and turning on the
 * large layout from the settings screen. signInAndOpen signs in through UserModel without any
 * screen, then relaunches so the splash routes to MainActivity.
 */
package com.tortano.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortano.R;
import com.tortano.http.gson.GsonUtil;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.stub.device.Device;
import com.tortano.ui.bean.sys.AppSettingBean;
import com.tortano.ui.controller.ISystemContract;
import com.tortano.ui.controller.impl.SystemContractImpl;
import com.tortano.ui.model.UserModel;
import com.tortano.ui.view.login.LoginActivity;
import com.tortano.ui.view.setting.SettingActivity;
import com.tortano.ui.view.setting.UpdateDialog;
import com.tortano.ui.view.splash.SplashActivity;
import com.tortano.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Base URL of the server from boot, used to build page and download addresses.
     */
    private String host;

    /** A first start: the user agrees to the disclaimer and lands on the login screen. */
    @Before
    public void setUp() throws IOException {
        host = Device.boot().getBaseUrl();
        DataManager.getInstance().setUserInfoData(null);
        Device.launch();
        Device.tap("agree_tv");
        Device.pass(600);
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    /** Signs in at the stand-in through the app's UserModel, then the user opens the app again. */
    private static MainActivity signInAndOpen(String account, String password) {
        // Any error callback fails the test at once; idle() waits for the sign-in request to
        // finish.
        new UserModel().userLogin(account, password, error -> fail(error));
        Device.idle();
        // A fresh launch closes every screen; with a user now stored, the splash should route to
        // MainActivity within 600 ms, else the cast fails with ClassCastException.
        Device.launch();
        Device.pass(600);
        return (MainActivity) Device.top();
    }

    @Test
    public void tabsFollowTheRoleAndSignInOrOutAndBackTwiceLeaves() {
        MainActivity main = signInAndOpen("200101", "teacher123");
        ViewPager pager = main.findViewById(R.id.main_svp);
        // The start page depends on the role: a teacher ("200101") starts on page 1, and the mine
        // tab is page 7 for a signed-in user.
        assertEquals(1, pager.getCurrentItem());
        Device.tap("tab_mine_ll");
        assertEquals(7, pager.getCurrentItem());

        new UserModel().userLogout(error -> fail(error));
        Device.idle();
        // After the logout the pager moves on its own to page 6, and the home tab then shows page
        // 0.
        assertEquals(6, pager.getCurrentItem());
        main.findViewById(R.id.tab_home_ll).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The password screen opens over the same MainActivity; after sign-in it closes, and
        // main's pager, read through the kept reference, shows the student's page 2.
        Device.start(LoginActivity.class.getName());
        Device.type("account_et", "8209220101");
        Device.type("pwd_et", "student123");
        Device.tap("commit_btn");
        Device.pass(1200);
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.tab_mine_ll).performClick();
        assertEquals(7, pager.getCurrentItem());

        // The first back only shows the exit hint toast; the second finishes MainActivity, and
        // after 500 ms the stack is empty so top() is null.
        Device.back();
        assertEquals(main.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        Device.back();
        Device.pass(500);
        assertNull(Device.top());
    }

    @Test
    public void newerVersionOpensForcedUpdateThatDownloadsAndInstallsAndSettingShowsIt() throws IOException {
        // Asks the server to offer a version one above the app's own code and mark it forced, so
        // the dialog has no close button and back leaves it showing.
        Device.server("POST", "/stub/version?code=" + (AppConfig.getVersionCode() + 1) + "&forced=true");
        signInAndOpen("200101", "teacher123");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本：1.2", ((TextView) dialog.findViewById(R.id.update_name_tv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_close_tv).getVisibility());
        Device.back();
        assertTrue(dialog.isShowing());

        // The commit button downloads the package; the install intent targets another package, so
        // Device only records it in outside, and its data path must be a downloaded file on disk.
        Device.tap("update_commit_tv");
        Device.idle();
        assertEquals("application/vnd.android.package-archive", Device.outside.getType());
        assertTrue(new File(Device.outside.getData().getPath()).isFile());

        Device.start(SettingActivity.class.getName());
        Device.idle();
        // The update row's second child is its right-hand text, whose end drawable (index 2 of
        // left, top, right, bottom) shows the new-version icon; tapping the row shows the update
        // dialog again.
        TextView right = (TextView) ((ViewGroup) Device.find("activity_setting_check_update_sb")).getChildAt(1);
        assertEquals(R.drawable.zn_ic_update_new, shadowOf(right.getCompoundDrawables()[2]).getCreatedFromResId());
        Device.tap("activity_setting_check_update_sb");
        assertEquals("版本：1.2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_name_tv)).getText().toString());
    }

    @Test
    public void downloadWhoseMd5DiffersIsRefusedAndNotInstalled() {
        // The dialog is built by hand with an MD5 that doesn't match the downloaded file and
        // without forcing the update.
        new UpdateDialog.Builder(Device.top()).setDownloadUrl(host + "/files/app-update.apk")
                .setFileMd5("00000000000000000000000000000000").setForceUpdate(false).show();
        Device.idle();
        Device.tap("update_commit_tv");
        Device.idle();
        // A failed check shows a toast and sends no install intent, so outside stays null; the
        // close button stays visible because the update isn't forced.
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(Device.outside);
        assertEquals(View.VISIBLE, Device.find("update_close_tv").getVisibility());
    }

    @Test
    public void mainFetchesAppSettingsAndPagesPickTheSourceAppUnderThem() {
        signInAndOpen("200101", "teacher123");
        ISystemContract.Presenter presenter = new SystemContractImpl();
        // The settings MainActivity fetched hold a source app at host + "/h5/", the longest shared
        // start of the library page address.
        assertEquals(host + "/h5/", presenter.getModuleSetting(host + "/h5/library").getUrl());
    }

    @Test
    public void moduleSettingIsTheLongestSharedStartNotASameLengthStranger() {
        DataManager.getInstance().setAppSettingData(GsonUtil.getGson().fromJson(
                "{\"source_apps\":[{\"url\":\"http://b.example/app/1\"},{\"url\":\"http://a.example/aq\"},"
                        + "{\"url\":\"http://a.example/ap\"}]}",
                AppSettingBean.class));
        ISystemContract.Presenter presenter = new SystemContractImpl();
        assertEquals("http://a.example/ap", presenter.getModuleSetting("http://a.example/app/1").getUrl());
        // An address sharing no start with any source app, as "ftp" against "http", gets a setting
        // whose URL is the address itself.
        assertEquals("ftp://c.example", presenter.getModuleSetting("ftp://c.example").getUrl());
    }

    @Test
    public void careModeAsksStoresAndRestartsIntoLargeLayoutsAndCancelPutsTheSwitchBack() {
        MainActivity main = signInAndOpen("8209220101", "student123");
        // A student starts on page 2; with no newer version set up on the server in this test,
        // check-update only shows the is-latest toast.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_svp)).getCurrentItem());
        Device.start(SettingActivity.class.getName());
        Device.idle();
        Device.tap("activity_setting_check_update_sb");
        assertEquals(main.getString(R.string.setting_is_latest), ShadowToast.getTextOfLatestToast());

        // Cancelling the confirm dialog puts the switch back to off and stores nothing under
        // SYS_INFO / IS_ENABLE_LARGE.
        Device.tap("activity_setting_large_switch");
        Device.tap("message_cancel_tv");
        assertFalse(((Checkable) Device.find("activity_setting_large_switch")).isChecked());
        assertFalse(SpUtils.getBoolean("SYS_INFO", "IS_ENABLE_LARGE"));

        Device.tap("activity_setting_large_switch");
        // Confirming stores the flag at once; 1600 ms later the app has restarted into
        // SplashActivity, and 600 ms after that MainActivity uses the large layout.
        Device.tap("message_confirm_tv");
        assertTrue(SpUtils.getBoolean("SYS_INFO", "IS_ENABLE_LARGE"));
        Device.pass(1600);
        assertTrue(Device.top() instanceof SplashActivity);
        Device.pass(600);
        main = (MainActivity) Device.top();
        assertEquals(R.layout.zn_activity_main_large, main.getLayoutId());
        // Sizes are set in sp, so they are compared in pixels through scaledDensity within 0.5 px;
        // with a scaledDensity of 2, 15 sp is 30 px.
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(15 * sp, ((TextView) Device.find("tab_home_tv")).getTextSize(), 0.5f);
        assertEquals(18 * sp, ((TextView) main.findViewById(R.id.location_tv)).getTextSize(), 0.5f);
    }
}
