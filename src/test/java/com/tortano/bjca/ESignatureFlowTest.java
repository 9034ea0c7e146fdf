/*
 * Drives the e-signature screens and code scanning end to end through the Device helper, on a 360
 * by 640 dp xhdpi screen. The looper is paused, so each test calls idle or pass to let queued work
 * and delayed screen changes run before it asserts. Native graphics let picture build real QR
 * bitmaps, which are fed to the camera. The helpers chain in order: openESignature signs in and
 * opens the entry screen, setPin fills the two PIN fields, and activate combines them to leave a
 * certified user on the main screen.
 */
package com.tortano.bjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.org.bjca.unifysdk.coss.CossApi;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortano.stub.device.Device;
import com.tortano.ui.view.business.bjca.BjcaActivateActivity;
import com.tortano.ui.view.business.bjca.BjcaErrorActivity;
import com.tortano.ui.view.business.bjca.BjcaMainActivity;
import com.tortano.ui.view.business.bjca.BjcaManager;
import com.tortano.ui.view.business.bjca.BjcaSignActivity;
import com.tortano.ui.view.scan.ScanActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** E-signature screens over the signing SDK stand-in, and code scanning. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ESignatureFlowTest {

    @Before
    public void setUp() throws IOException {
        // Both singletons keep the first test's application (and its stored certificates).
        ReflectionHelpers.setStaticField(BjcaManager.class, "mBjcaManager", null);
        // The signing SDK's own singleton is cleared too, and both are cleared before boot so the
        // new application builds fresh ones.
        ReflectionHelpers.setStaticField(CossApi.class, "sInstance", null);
        Device.boot();
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    /**
     * Reaches the e-signature entry through the mine tab and the settings screen; idle lets each
     * newly opened screen settle.
     */
    private static void openESignature(String account, String password) {
        Device.signIn(account, password);
        Device.tap("tab_mine_ll");
        Device.idle();
        Device.tap("setting_sb");
        Device.tap("activity_setting_reset_pwd_sb");
        Device.idle();
    }

    /**
     * Fills both PIN fields and taps the button that activates, or on the edit screen modifies.
     */
    private static void setPin(String pin, String again) {
        Device.type("bjca_code_et", pin);
        Device.type("bjca_code_re_et", again);
        Device.tap("activate_tv");
        Device.idle();
    }

    /** Teacher 200101 gets a certificate with this PIN; the e-signature main screen is left on top. */
    private static void activate(String pin) {
        // Granted up front, so tapping the get-certificate button goes straight to the activation
        // screen without the permission dialogs.
        Device.grant("READ_PHONE_STATE");
        openESignature("200101", "teacher123");
        Device.tap("bjca_get_cert_tv");
        Device.idle();
        setPin(pin, pin);
        // The main screen is only asserted after 1600 ms pass, so the switch to it follows a delay
        // rather than the tap itself.
        Device.pass(1600);
        assertTrue(Device.top() instanceof BjcaMainActivity);
    }

    private static void enterPin(String pin) {
        Device.type("证书口令", pin);
        Device.tap("确定");
        Device.idle();
    }

    /** A photo of a QR code holding this text, or of a blank sheet for null. */
    private static File picture(String text) throws IOException, WriterException {
        // With null text there is no matrix, so every pixel is white and the picture holds no
        // readable code.
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix != null && matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Written to a temporary PNG file that the camera helper can take.
        File file = File.createTempFile("qrcode", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void unregisteredUserCannotUseTheService() {
        // A student account that is not registered for the service gets the error screen with no
        // way to request a certificate.
        openESignature("8209220101", "student123");
        assertTrue(Device.top() instanceof BjcaErrorActivity);
        String screen = Device.printScreen();
        assertTrue(screen, screen.contains("bjca_error_hint_tv: 用户暂时无法使用数字证书服务 联系管理员"));
        assertFalse(screen, screen.contains("bjca_get_cert_tv"));
    }

    @Test
    public void registeredUserWithoutCertificateIsAskedForThePhonePermissionToGetOne() {
        openESignature("200101", "teacher123");
        assertTrue(Device.printScreen().contains("bjca_error_hint_tv: 暂无证书\nbjca_get_cert_tv: 获取证书"));
        Device.tap("bjca_get_cert_tv");
        // Cancelling the app's own explanation dialog shows the rejection toast and raises no
        // system permission request.
        Device.tap("message_cancel_tv");
        assertEquals(Device.top().getString(com.tortano.R.string.common_permission_reject_hint), ShadowToast.getTextOfLatestToast());
        Device.tap("bjca_get_cert_tv");
        Device.tap("message_confirm_tv");
        assertTrue(Device.printScreen().contains("asks permission: android.permission.READ_PHONE_STATE"));
        Device.grant("READ_PHONE_STATE");
        assertTrue(Device.top() instanceof BjcaActivateActivity);
    }

    @Test
    public void activationChecksThePinThenIssuesTheCertificateAndThePinCanChange() {
        Device.grant("READ_PHONE_STATE");
        openESignature("200101", "teacher123");
        Device.tap("bjca_get_cert_tv");
        Device.idle();
        // The button stays disabled until both fields have input.
        assertTrue(Device.printScreen().contains("activate_tv: 激活 (disabled)"));
        setPin("123456", "123457");
        assertEquals("两次输入的口令不一致，请检查", ShadowToast.getTextOfLatestToast());
        setPin("12345", "12345");
        assertEquals("口令最小长度为6位", ShadowToast.getTextOfLatestToast());
        // Six characters counting the leading space; no toast is checked, only that the screen
        // does not advance.
        setPin(" 12345", "12345");
        assertTrue(Device.top() instanceof BjcaActivateActivity);
        setPin("123456", "123456");
        assertTrue(Device.top() instanceof BjcaMainActivity);
        Device.pass(1600);
        assertTrue(Device.printScreen().contains("user_name_tv: 李明\ndept_tv: 计算机学院\naccount_tv: 200101\n"));

        // Back returns to settings; opening the entry again with a certificate skips straight to
        // the main screen.
        Device.back();
        Device.tap("activity_setting_reset_pwd_sb");
        Device.idle();
        assertTrue("a good user state opens the main screen", Device.top() instanceof BjcaMainActivity);
        Device.tap("bjca_edit_ll");
        assertTrue(Device.printScreen().contains("activate_tv: 修改 (disabled)"));
        setPin("654321", "654321");
        Device.pass(1600);
        Device.tap("bjca_set_ll");
        // A wrong PIN is refused, and the PIN set on the edit screen is accepted.
        enterPin("12345");
        assertEquals("证书口令错误", ShadowToast.getTextOfLatestToast());
        Device.tap("bjca_set_ll");
        enterPin("654321");
        assertEquals("设置手写签章成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenOpensElicenceSignsAScannedCodeAndLogsOut() throws Exception {
        activate("123456");
        Device.idle();
        Device.tap("bjca_card_card");
        assertTrue(Device.top() instanceof WebActivity);
        assertTrue(Device.printScreen().contains("-: 电子证照"));
        Device.back();
        Device.idle();

        Device.tap("bjca_scan_card");
        // The first scan asks for confirmation and then the camera permission; the later scan
        // needs neither because the permission is already held.
        Device.tap("message_confirm_tv");
        Device.grant("CAMERA");
        assertTrue(Device.top() instanceof ScanActivity);
        Device.camera(picture("sign-job:42"));
        Device.idle();
        // A decoded code leads to a PIN prompt, which is cancelled first; the second code is then
        // signed with the right PIN.
        assertTrue(Device.printScreen().contains("请输入证书口令"));
        Device.tap("取消");
        Device.tap("bjca_scan_card");
        Device.camera(picture("sign-job:43"));
        Device.idle();
        enterPin("123456");
        assertEquals("签名成功", ShadowToast.getTextOfLatestToast());

        // The logout dialog is cancelled once before it is agreed to.
        Device.tap("bjca_logout_ll");
        Device.tap("cancel_tv");
        Device.tap("bjca_logout_ll");
        Device.tap("agree_tv");
        assertEquals("证书注销成功", ShadowToast.getTextOfLatestToast());
        // After the delay, reopening the entry shows the no-certificate hint again.
        Device.pass(1600);
        Device.tap("activity_setting_reset_pwd_sb");
        Device.idle();
        assertTrue(Device.printScreen().contains("暂无证书"));
    }

    @Test
    public void autoSignStartsForAPeriodAndEnds() {
        activate("123456");
        Device.tap("bjca_manager_ll");
        Device.idle();
        assertTrue(Device.top() instanceof BjcaSignActivity);
        // printScreen shows the switch as [ ] when off and [x] when on.
        assertTrue(Device.printScreen().contains("bjca_auto_sb: <SwitchButton> [ ]\nbjca_auto_hint_tv: 服务中自动签名已关闭"));
        Device.tap("bjca_auto_sb");
        // Closing the period picker without choosing leaves auto-sign off.
        Device.tap("bjca_set_time_close_fl");
        assertTrue(Device.printScreen().contains("bjca_auto_sb: <SwitchButton> [ ]"));

        Device.tap("bjca_auto_sb");
        Device.tap("bjca_10_m_tv");
        Device.idle();
        enterPin("123456");
        String screen = Device.printScreen();
        // Choosing ten minutes and entering the PIN turns it on with an end time shown as
        // yyyy-MM-dd HH:mm:ss, and no dialog is left open.
        assertTrue(screen, screen.matches("(?s).*bjca_auto_sb: <SwitchButton> \\[x]\nbjca_auto_hint_tv: 服务中自动签名已开启\n"
                + "bjca_auto_time_tv: 当前截至时间 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
        assertFalse(screen, screen.contains("dialogs:"));

        // Turning it off needs no PIN.
        Device.tap("bjca_auto_sb");
        Device.idle();
        assertTrue(Device.printScreen().contains("bjca_auto_sb: <SwitchButton> [ ]\nbjca_auto_hint_tv: 服务中自动签名已关闭"));
    }

    @Test
    public void scanReturnsTheCodeOrTheFailureAndTheServiceSchemeOpensWhatItRead() throws Exception {
        // Started directly, the scan screen returns its result to the caller: type 1 with the
        // decoded text, or type 2 when nothing could be read.
        Device.start(ScanActivity.class.getName());
        Activity scan = Device.top();
        Device.camera(picture("hello campus"));
        Device.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(1, shadowOf(scan).getResultIntent().getIntExtra("result_type", 0));
        assertEquals("hello campus", shadowOf(scan).getResultIntent().getStringExtra("result_string"));
        Device.start(ScanActivity.class.getName());
        scan = Device.top();
        Device.camera(picture(null));
        Device.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(2, shadowOf(scan).getResultIntent().getIntExtra("result_type", 0));

        // From the services tab the app handles the result itself: an unreadable picture gives a
        // toast, and an address on the campus host opens the web screen.
        Device.signIn("8209220101", "student123");
        Device.tap("tab_module_ll");
        Device.idle();
        Device.tap("生活服务");
        Device.tap("扫一扫");
        assertTrue(Device.printScreen().contains("asks permission: android.permission.CAMERA"));
        Device.grant("CAMERA");
        Device.camera(picture(null));
        Device.idle();
        assertEquals("无法识别二维码", ShadowToast.getTextOfLatestToast());
        Device.tap("生活服务");
        Device.tap("扫一扫");
        Device.camera(picture(System.getProperty("campus.host") + "/h5/kebiao"));
        Device.idle();
        assertTrue(Device.top() instanceof WebActivity);
    }
}
