/*
 * Drives the mine tab, the about page, cache clearing and feedback through Device. Native graphics
 * are on so real PNG bitmaps can be written, and the paused looper is stepped with Device.idle and
 * Device.pass. Each test boots Device, and tearDown shuts it down and clears the campus.data
 * property, which one test sets so a new boot reads an edited copy of the server data. openMine
 * signs in and opens the tab, and picture writes a 16 by 16 single-colour PNG for Device.picture.
 * Most checks read Device.printScreen, whose lines pair a view id with its text.
 */
package com.tortano.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortano.R;
import com.tortano.manager.DataManager;
import com.tortano.stub.device.Device;
import com.tortano.ui.view.image.ImagePreviewActivity;
import com.tortano.ui.view.setting.AboutActivity;
import com.tortano.ui.view.setting.FeedbackActivity;
import com.tortano.ui.view.setting.FeedbackHistoryActivity;
import com.tortano.ui.view.setting.SettingActivity;
import com.tortano.ui.view.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The mine tab, about, clear cache and feedback, tried through the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineSettingsFlowTest {

    @Before
    public void setUp() throws IOException {
        Device.boot();
    }

    @After
    public void tearDown() {
        Device.shutDown();
        // Clearing campus.data here keeps the edited data file from affecting later tests.
        System.clearProperty("campus.data");
    }

    private static void openMine(String account, String password) {
        Device.signIn(account, password);
        Device.tap("tab_mine_ll");
        Device.idle();
    }

    private static File picture(String name, int color) throws IOException {
        // Each call makes its own new temporary directory, so files from separate calls cannot
        // collide.
        File file = new File(Files.createTempDirectory("pics").toFile(), name);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void mineShowsProfileAppsBadgeMenuAndOpensSettings() {
        openMine("200101", "teacher123");
        String screen = Device.printScreen();
        // Matching one block of printScreen text also pins the order: badge count 3, then the
        // name, account and department of 200101.
        assertTrue(screen, screen.contains("message_count_tv: 3\nadd_iv: <AppCompatImageView>\nname_tv: 李明\naccount_tv: 200101\ndept_tv: 计算机学院\n"));
        assertTrue(screen, screen.contains("name_tv: 帮助中心\nfeedback_sb: <SettingBar>\n"));
        assertEquals(View.VISIBLE, Device.top().findViewById(R.id.sex_iv).getVisibility());
        RecyclerView apps = (RecyclerView) Device.find("app_rv");
        // The apps grid for this account has 3 columns and 4 entries.
        assertEquals(3, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        assertEquals(4, apps.getAdapter().getItemCount());

        Device.tap("message_iv");
        // The message icon opens a WebActivity titled 消息.
        assertTrue(Device.printScreen().contains("screen: " + WebActivity.class.getName() + "\n-: 消息"));
        Device.back();
        Device.tap("add_iv");
        assertTrue(Device.printScreen().contains("name_tv: 扫一扫\nname_tv: 意见反馈\n"));
        Device.back();
        Device.tap("setting_sb");
        assertTrue(Device.top() instanceof SettingActivity);
    }

    @Test
    public void feedbackRowIsHiddenWithoutFeedbackUrl() throws IOException {
        // Reads stubs/data/campus.json relative to the working directory, blanks feedback_url, and
        // writes the result to a temp file that campus.data points at. Device is then restarted so
        // the new boot uses the edited data.
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/campus.json")), StandardCharsets.UTF_8);
        File data = File.createTempFile("campus", ".json");
        Files.write(data.toPath(), json.replace("\"feedback_url\": \"{base}/h5/feedback\"", "\"feedback_url\": \"\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("campus.data", data.getPath());
        Device.shutDown();
        Device.boot();
        openMine("guest", "guest123");
        String screen = Device.printScreen();
        assertTrue(screen, screen.contains("name_tv: 访客"));
        assertFalse(screen, screen.contains("feedback_sb"));
        // For the guest, the sex icon is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, Device.top().findViewById(R.id.sex_iv).getVisibility());
    }

    @Test
    public void aboutShowsVersionAndBothAgreements() {
        Device.start(AboutActivity.class.getName());
        assertTrue(Device.printScreen().contains("version_tv: 当前版本：V1.1"));
        Device.tap("about_yhxy_tv");
        assertTrue(Device.top() instanceof WebActivity);
        assertTrue(Device.printScreen().contains("-: 用户协议"));
        Device.back();
        Device.tap("about_yszc_tv");
        assertTrue(Device.printScreen().contains("-: 隐私政策"));
    }

    @Test
    public void clearCacheEmptiesChosenPartsAndSignsOutAfterConfirm() throws IOException {
        openMine("200101", "teacher123");
        File junk = new File(Device.top().getCacheDir(), "junk.bin");
        // A 3072-byte file in the cache directory makes sure the app cache size shown before
        // clearing is not 0B.
        Files.write(junk.toPath(), new byte[3072]);
        Device.tap("setting_sb");
        Device.tap("activity_setting_clear_cache_sb");
        String screen = Device.printScreen();
        assertFalse(screen, screen.contains("activity_clear_cache_app_tv: 0B"));
        assertTrue(screen, screen.contains("activity_clear_cache_cookie_tv: 登录状态缓存（10kb）"));

        // Clearing only the app part deletes the file and updates the size to 0B, but leaves the
        // user signed in.
        Device.tap("activity_clear_cache_app_ll");
        Device.tap("activity_clear_cache_commit_btn");
        Device.idle();
        assertFalse(junk.exists());
        assertTrue(Device.printScreen().contains("activity_clear_cache_app_tv: 0B"));
        assertTrue(DataManager.isLogin());

        Device.tap("activity_clear_cache_app_ll");
        Device.tap("activity_clear_cache_cookie_ll");
        // Choosing the login-state part as well asks for confirmation first, because that clears
        // the sign-in.
        Device.tap("activity_clear_cache_commit_btn");
        assertTrue(Device.printScreen().contains("清除登录状态后需要重新登录"));
        Device.tap("message_confirm_tv");
        // After confirming, the user is signed out but SettingActivity stays on top. Going back to
        // the mine tab no longer shows 李明.
        assertTrue(Device.top() instanceof SettingActivity);
        assertFalse(DataManager.isLogin());
        Device.back();
        assertFalse(Device.printScreen().contains("李明"));
    }

    @Test
    public void feedbackUploadsPicturesThenSavesTheFeedback() throws IOException {
        Device.picture(picture("red.png", Color.RED));
        Device.picture(picture("blue.png", Color.BLUE));
        openMine("200101", "teacher123");
        Device.tap("feedback_sb");
        assertTrue(Device.top() instanceof FeedbackActivity);
        // Submit starts disabled; this flow picks a feedback type and writes content before it is
        // tapped.
        assertFalse(Device.find("activity_feedback_confirm_tv").isEnabled());
        Device.tap("activity_feedback_advice_tv");
        // The empty picture slot first shows a dialog. Confirming it and granting
        // MANAGE_EXTERNAL_STORAGE leads to the image picker.
        Device.tap("item_activity_feedback_content_iv");
        Device.tap("message_confirm_tv");
        Device.grant("MANAGE_EXTERNAL_STORAGE");
        Device.idle();
        Device.tap("image_select_iv");
        Device.tap("确定(1/9)");
        Device.tap("item_activity_feedback_content_iv");
        assertTrue(Device.top() instanceof ImagePreviewActivity);
        assertTrue(Device.printScreen().contains("image_preview_index_tv: 1/1"));
        Device.back();

        // Deleting needs confirmation, and afterwards no delete icon remains. The saved record
        // lists only blue.png, the second picture registered, so the deleted picture is not sent.
        Device.tap("item_activity_feedback_delete_iv");
        Device.tap("message_confirm_tv");
        assertFalse(Device.printScreen().contains("item_activity_feedback_delete_iv"));
        Device.tap("item_activity_feedback_content_iv");
        Device.idle();
        Device.tap("image_select_iv");
        Device.tap("确定(1/9)");
        Device.type("activity_feedback_content_et", "课表页面打不开");
        Device.tap("activity_feedback_confirm_tv");
        Device.idle();
        assertEquals("“产品建议”反馈提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        // /stub/records returns what the server saved. The picture URL is matched by regex because
        // the port changes from run to run.
        String records = Device.server("GET", "/stub/records");
        assertTrue(records, records.contains("\"xgh\":\"200101\",\"type\":\"产品建议\",\"content\":\"课表页面打不开\""));
        assertTrue(records, records.matches("(?s).*\"picture\":\\[\"http://127\\.0\\.0\\.1:\\d+/files/1-blue\\.png\"].*"));
        // The feedback screen closes by itself once 1600 ms of Device time has passed.
        Device.pass(1600);
        assertFalse(Device.top() instanceof FeedbackActivity);
    }

    @Test
    public void feedbackHistoryListsRepliesPageByPage() {
        Device.signIn("8209220101", "student123");
        Device.start(FeedbackHistoryActivity.class.getName());
        Device.idle();
        Device.tap("已回复");
        String screen = Device.printScreen();
        assertTrue(screen, screen.contains("content_tv: 希望课表页面能显示教室位置\nreply_content_tv: 感谢建议，已在新版本中加入。"));
        RecyclerView list = (RecyclerView) Device.find("history_rv");
        assertEquals(10, list.getAdapter().getItemCount());
        // The list loads ten replies per page. Up to five pulls are tried until the count moves
        // past 10, and it ends at 12.
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() == 10; i++) {
            Device.swipe("up");
        }
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
