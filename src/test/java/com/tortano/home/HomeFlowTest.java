/*
 * Covers the home tab and the ways a service opens, using the Device helper against the campus
 * test server. The shared helpers are signIn, which goes through the consent and unified sign-in
 * screens, rows and swipeUntil for list sizes, reachAndTap for views below the fold, and web and
 * tapAndBack, which read the module handed to the web screen. Most tests sign in first and compare
 * what each tap opens. Two tests skip the UI for their input: one hands the home fragment a list
 * directly, and one calls OpenActivityManager with third-app addresses.
 */
package com.tortano.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.tortano.R;
import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.stub.device.Device;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.business.home.BannerAppAdapter;
import com.tortano.ui.view.business.home.HomeAppBean;
import com.tortano.ui.view.business.home.HomeLoginFragment;
import com.tortano.ui.view.business.home.NewsActivity;
import com.tortano.ui.view.business.home.NotificationActivity;
import com.tortano.ui.view.business.search.SearchActivity;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.ui.view.scan.ScanActivity;
import com.tortano.ui.view.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The home tab (HomeLoginFragment) and opening services, against the stand-in campus server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Device.DeviceGeocoder.class)
public class HomeFlowTest {

    @Before
    public void setUp() throws Exception {
        Device.boot();
        // DataManager is a singleton, so the user data is cleared before each test.
        DataManager.getInstance().setUserInfoData(null);
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    /** A home app without an icon can still be put into an intent, which serializes it. */
    @Test
    public void homeAppWithoutIconSerializes() throws Exception {
        HomeAppBean app = new HomeAppBean();
        app.setIcon(null);
        // The test passes only if writeObject throws nothing; a field that cannot be serialized
        // would throw NotSerializableException.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(app);
    }

    /** A new user agrees, signs in through the unified sign-in screen and lands on the home tab. */
    public static void signIn(String account, String password) {
        Device.launch();
        Device.tap("agree_tv");
        // Time passes after the first consent before the sign-in screen's checkbox is tapped.
        Device.pass(3000);
        Device.tap("agree_cb");
        Device.tap("login_tv");
        Device.type("账号", account);
        Device.type("密码", password);
        Device.tap("登录");
        Device.idle();
    }

    static String text(int id) {
        return ((TextView) Device.top().findViewById(id)).getText().toString();
    }

    public static int rows(int id) {
        // Counts adapter items, which can include rows that are not data.
        return ((RecyclerView) Device.top().findViewById(id)).getAdapter().getItemCount();
    }

    /** Swipes up (scrolling, then loading more) until the list has n rows or stops growing. */
    public static int swipeUntil(int id, int n) {
        // At most eight swipes, so the result can be below n; callers assert the count they
        // expect.
        for (int i = 0; i < 8 && rows(id) < n; i++) {
            Device.swipe("up");
        }
        return rows(id);
    }

    /** Swipes up until the view with this key is in sight, then taps it. */
    static void reachAndTap(String key) {
        for (int i = 0; i < 6; i++) {
            try {
                // find signals a missing view with an AssertionError, which is caught so the list
                // can scroll again. After six tries the tap is made whatever the outcome.
                Device.find(key);
                break;
            } catch (AssertionError e) {
                Device.swipe("up");
            }
        }
        Device.tap(key);
    }

    /** The open web screen's module: "title url". */
    public static String web() {
        assertTrue(String.valueOf(Device.top()), Device.top() instanceof WebActivity);
        // The module is passed to the web screen under KEY_WEB_CONTENT; the result is its name and
        // address joined by one space.
        ModuleBean m = Device.top().getIntent().getParcelableExtra(OpenActivityManager.KEY_WEB_CONTENT);
        return m.getName() + " " + m.getRedirect();
    }

    static void tapAndBack(String key, String title) {
        Device.tap(key);
        // web() also serves as the failure message, so a wrong title shows the whole module.
        assertTrue(web(), web().startsWith(title + " "));
        Device.back();
    }

    @Test
    public void weatherAsksForLocationOnTapAndShowsTheLocalWeather() {
        signIn("200101", "teacher123");
        assertEquals("点击获取位置信息", text(R.id.no_permission_tv));
        assertTrue(text(R.id.term_tv).startsWith("星期"));
        assertEquals(View.GONE, Device.top().findViewById(R.id.temperature_tv).getVisibility());

        // The location is set before the tap and both location permissions are granted together,
        // so the city and weather load right away.
        Device.location(28.2, 112.9);
        Device.tap("no_permission_tv");
        assertTrue(Device.printScreen().contains("asks permission: android.permission.ACCESS_FINE_LOCATION"));
        Device.grant("ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION");
        Device.idle();
        assertEquals("长沙市", text(R.id.location_tv));
        assertEquals("22°", text(R.id.temperature_tv));
        assertEquals("小雨", text(R.id.weather_tv));
        assertEquals(View.GONE, Device.top().findViewById(R.id.no_permission_tv).getVisibility());
    }

    @Test
    public void messagesBadgeOpensTheMessagePageAndThePlusMenuItsApps() {
        signIn("200101", "teacher123");
        assertEquals("3", text(R.id.message_count_tv));
        tapAndBack("message_iv", "消息");
        Device.tap("add_iv");
        String menu = Device.printScreen();
        assertTrue(menu, menu.contains("name_tv: 扫一扫\nname_tv: 意见反馈\nname_tv: 移动办公"));
        tapAndBack("意见反馈", "意见反馈");
    }

    @Test
    public void sectionsOpenTheirAppsAndMoreServicesOpensTheServicesTab() {
        signIn("200101", "teacher123");
        assertTrue(Device.printScreen().contains("count_tv: 3\nname_tv: 待办事项\ncount_tv: 1\nname_tv: 我的邮箱"));
        tapAndBack("待办事项", "待办事项");
        tapAndBack("请假审批", "请假审批");
        // Swipes up to bring the lower sections into view.
        Device.swipe("up");
        tapAndBack("招生就业", "招生就业");
        tapAndBack("校园文化", "校园文化");
        tapAndBack("办事指南", "办事指南");
        Device.tap("更多服务");
        // More services switches the main pager to page index 5.
        assertEquals(5, ((ViewPager) Device.top().findViewById(R.id.main_svp)).getCurrentItem());
    }

    @Test
    public void carouselOpensTheBannerShownWhenTapped() {
        signIn("200101", "teacher123");
        Device.pass(3000);
        // The carousel image is tagged with its banner's address followed by its picture's.
        String tag = String.valueOf(Device.find("banner_img_iv").getTag());
        // The pattern requires banner-2, so after 3000 ms the carousel shows its second banner.
        assertTrue(tag, tag.matches("http://127\\.0\\.0\\.1:\\d+/h5/banner-2http://.*/pictures/banner\\.png"));
        String shown = tag.substring(0, tag.lastIndexOf("http://"));
        Device.tap("banner_img_iv");
        assertEquals("图书馆阅读月 " + shown, web());
    }

    @Test
    public void myAppsGoTenToAPageWithMoreServicesLast() {
        signIn("200101", "teacher123");
        HomeLoginFragment home = null;
        for (Fragment f : ((FragmentActivity) Device.top()).getSupportFragmentManager().getFragments()) {
            // Keeps the last HomeLoginFragment that is resumed.
            home = f instanceof HomeLoginFragment && f.isResumed() ? (HomeLoginFragment) f : home;
        }
        List<HomeAppBean> apps = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            HomeAppBean app = new HomeAppBean();
            app.setName("应用" + i);
            app.setUrl("http://127.0.0.1/h5/app" + i);
            apps.add(app);
        }
        // Twelve apps give ten tiles on page one and the remaining two plus more services on page
        // two, which is why that tile is at index 2.
        home.getHomeAppSuccess(apps, "http://127.0.0.1/h5/apps");
        ViewPager2 pager = (ViewPager2) ((ViewGroup) Device.top().findViewById(R.id.app_banner)).getChildAt(0);
        List<List<HomeAppBean>> pages = ((BannerAppAdapter) pager.getAdapter()).getData();
        assertEquals(2, pages.size());
        assertEquals(10, pages.get(0).size());
        assertEquals("更多服务", pages.get(1).get(2).getName());
        // With a URL the tile opens it like any other app.
        pager.setCurrentItem(1, false);
        Device.swipe("up");
        tapAndBack("更多服务", "更多服务");
    }

    @Test
    public void noticesAndNewsOpenTheirListsWithSearchRefreshAndPaging() {
        signIn("200101", "teacher123");
        // The home tab shows three notices and four news items.
        assertEquals(3, rows(R.id.notification_rv));
        assertEquals(4, rows(R.id.news_rv));
        reachAndTap("notification_more_tv");
        assertTrue(Device.top() instanceof NotificationActivity);
        assertEquals(10, rows(R.id.notification_rv));
        // The full list grows ten rows at a time and ends at 23, so the last page holds three.
        assertEquals(20, swipeUntil(R.id.notification_rv, 20));
        assertEquals(23, swipeUntil(R.id.notification_rv, 23));
        Device.type("search_et", "放假");
        Device.enter("search_et");
        Device.idle();
        assertEquals(6, rows(R.id.notification_rv));
        // Two pulls to refresh keep the search, so the count stays at six.
        Device.swipe("down");
        Device.swipe("down");
        assertEquals(6, rows(R.id.notification_rv));
        Device.back();

        reachAndTap("news_more_tv");
        assertTrue(Device.top() instanceof NewsActivity);
        assertEquals(20, swipeUntil(R.id.news_rv, 20));
        RecyclerView list = Device.top().findViewById(R.id.news_rv);
        // Scrolling and passing time lay out position 10; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        list.scrollToPosition(10);
        Device.pass(100);
        // The second page follows the first instead of repeating it.
        String eleventh = ((TextView) list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.title_tv)).getText().toString();
        assertTrue(eleventh, eleventh.endsWith("（2）"));
    }

    @Test
    public void discoverShowsTheSelectedTabsItemsAndItsMoreLink() {
        signIn("200101", "teacher123");
        assertEquals(2 + 1, rows(R.id.find_rv));
        reachAndTap("跳蚤市场");
        Device.idle();
        assertTrue(Device.printScreen().contains("item_title_tv: 出售九成新自行车一辆"));
        reachAndTap("查看更多");
        // The more link carries the selected tab's index in its query.
        assertTrue(web(), web().matches("跳蚤市场 http.*/h5/discover\\?tab=2"));
    }

    @Test
    public void searchBarOpensSearch() {
        signIn("200101", "teacher123");
        Device.tap("search_ll");
        assertTrue(Device.top() instanceof SearchActivity);
    }

    @Test
    public void servicesOpenAsWebScanDownloadOrSignIn() {
        signIn("200101", "teacher123");
        Device.tap("add_iv");
        Device.tap("扫一扫");
        Device.grant("CAMERA");
        assertTrue(Device.top() instanceof ScanActivity);
        Device.back();
        Device.tap("add_iv");
        Device.tap("移动办公");
        // Confirming the dialog opens the download page for the APK in the web screen.
        Device.tap("确定");
        assertTrue(web(), web().matches("下载 http.*/files/app-update.apk"));
        Device.back();

        // With the user data cleared, a service that needs a user sends the tap to the sign-in
        // screen.
        DataManager.getInstance().setUserInfoData(null);
        Device.tap("待办事项");
        assertTrue(Device.top() instanceof LoginTempActivity);
    }

    @Test
    public void thirdAppJumpOpensTheInstalledAppElseTheUrlElseShowsTheErrorHint() {
        signIn("200101", "teacher123");
        ComponentName oa = new ComponentName("cn.edu.csu.oa", "cn.edu.csu.oa.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the package makes the package manager resolve it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(oa);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(oa, launcher);
        OpenActivityManager open = OpenActivityManager.getInstance();
        // The address carries key#value pairs separated by |: package, action, extra data and
        // download URL.
        open.openApp(new ModuleBean("办公", "http://thirdAppJump?androidPacket#cn.edu.csu.oa|androidAction#oa.DOC|extraData#7"
                + "|androidDownLoadApkUrl#http://127.0.0.1/oa.apk", true));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The installed app is started with the given package and action, and the extra data goes
        // in as intentData.
        assertEquals("cn.edu.csu.oa oa.DOC 7", started.getPackage() + " " + started.getAction() + " " + started.getStringExtra("intentData"));

        // Here the package is not installed and a page address is given, so that page opens in the
        // web screen.
        open.openApp(new ModuleBean("办公", "http://thirdAppJump?androidPacket#cn.edu.csu.none|androidUrl#http://127.0.0.1/h5/oa", true));
        Device.step();
        assertEquals("应用下载 http://127.0.0.1/h5/oa", web());
        Device.back();

        // With only a download URL, confirming the dialog opens the download page.
        open.openApp(new ModuleBean("办公", "http://thirdAppJump?androidPacket#cn.edu.csu.none|androidDownLoadApkUrl#http://127.0.0.1/oa.apk", true));
        Device.step();
        Device.tap("message_confirm_tv");
        assertEquals("下载 http://127.0.0.1/oa.apk", web());
        Device.back();

        // With neither, an error hint dialog with the error icon is shown.
        open.openApp(new ModuleBean("办公", "http://thirdAppJump?androidPacket#cn.edu.csu.none", true));
        Device.step();
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.hint_icon_iv);
        assertEquals(R.drawable.error_ic, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
