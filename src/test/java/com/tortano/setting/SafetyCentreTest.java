/*
 * Tests the gesture and fingerprint locks set in the safety centre, and the checks that appear
 * when the app returns to the front. Each test clears BaseFingerprint's static lock time, boots
 * Device and signs in as 200101. Lock state is read and set through the UserLoginBean that
 * DataManager holds: the gesture as a bracketed list of dot indexes, and the fingerprint as a
 * flag. draw traces dots and waits 600 ms; finger reports a matching or failing touch and steps
 * Device once. Returning to the app is simulated by Device.home followed by Device.front.
 */
package com.tortano.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.wislearn.fingerprint.FingerprintIdentify;
import cn.wislearn.fingerprint.base.BaseFingerprint;

import com.tortano.manager.DataManager;
import com.tortano.stub.device.Device;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.ui.view.setting.FingerPrintActivity;
import com.tortano.ui.view.setting.GestureLockActivity;
import com.tortano.ui.view.setting.SettingSafeActivity;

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

import java.io.IOException;

/** The safety centre's gesture and fingerprint locks, and their check on return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SafetyCentreTest {

    /**
     * View id name of the gesture grid, whose dots are named by their index as strings.
     */
    private static final String GRID = "activity_gesture_lock_GestureLockLayout";

    @Before
    public void setUp() throws IOException {
        // The sensor lock outlives a test in this static; each test starts with an unlocked sensor.
        ReflectionHelpers.setStaticField(BaseFingerprint.class, "sLockedUntil", 0L);
        Device.boot();
        Device.signIn("200101", "teacher123");
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    private static UserLoginBean user() {
        return DataManager.getInstance().getUserInfoData();
    }

    private static void openSafetyCentre() {
        Device.tap("tab_mine_ll");
        Device.idle();
        Device.tap("setting_sb");
        Device.tap("activity_setting_safe_center_sb");
        assertTrue(Device.top() instanceof SettingSafeActivity);
    }

    private static void draw(String... dots) {
        Device.draw(GRID, dots);
        Device.pass(600);
    }

    private static void finger(boolean match) {
        FingerprintIdentify.touch(match);
        Device.step();
    }

    @Test
    public void gestureLockIsSetChangedAndTurnedOff() {
        openSafetyCentre();
        assertTrue(Device.printScreen().contains("手势密码\n-: (hint) 未开启"));
        Device.tap("setting_safe_gesture_sb");
        // A new pattern is drawn twice to confirm it, then stored as the string "[0, 1, 2, 5]".
        draw("0", "1", "2", "5");
        assertTrue(Device.printScreen().contains("确认解锁图案"));
        draw("0", "1", "2", "5");
        assertEquals("手势密码已保存！", ShadowToast.getTextOfLatestToast());
        Device.pass(2000);
        assertTrue(Device.printScreen().contains("手势密码\n-: (hint) 已开启\nsetting_safe_gesture_edit_sb"));
        assertEquals("[0, 1, 2, 5]", user().getGestureLockPassword());

        Device.tap("setting_safe_gesture_edit_sb");
        // Editing asks for the current pattern first, then the new one twice.
        draw("0", "1", "2", "5");
        assertTrue(Device.printScreen().contains("请设置手势密码"));
        draw("0", "3", "6");
        draw("0", "3", "6");
        Device.pass(2000);
        assertEquals("[0, 3, 6]", user().getGestureLockPassword());

        Device.tap("setting_safe_gesture_sb");
        // Turning the lock off needs the current pattern. One wrong try leaves 4 chances; the
        // right one sets the stored password to an empty string.
        draw("0", "1", "2");
        assertTrue(Device.printScreen().contains("还有4次机会"));
        draw("0", "3", "6");
        assertEquals("手势密码关闭成功！", ShadowToast.getTextOfLatestToast());
        Device.pass(2000);
        assertTrue(Device.printScreen().contains("手势密码\n-: (hint) 未开启"));
        assertEquals("", user().getGestureLockPassword());
    }

    @Test
    public void fingerprintLockIsTurnedOnAndOffAndClearsTheGestureLock() {
        // With a gesture password already stored, turning on the fingerprint lock also turns the
        // gesture lock off.
        DataManager.getInstance().setUserInfoData(user().setGestureLockPassword("[0, 1, 2]"));
        openSafetyCentre();
        Device.tap("setting_safe_finger_sb");
        assertTrue(Device.printScreen().contains("开启指纹验证"));
        finger(false);
        // One failed touch leaves 3 attempts.
        assertTrue(Device.printScreen().contains("还剩下验证次数3"));
        finger(true);
        assertEquals("验证成功！手势解锁已关闭！", ShadowToast.getTextOfLatestToast());
        Device.pass(2000);
        assertTrue(Device.printScreen().contains("手势密码\n-: (hint) 未开启\nsetting_safe_finger_sb: <SettingBar>\n-: 指纹解锁\n-: (hint) 已开启"));
        assertTrue(user().isSetFingerPassword());

        Device.tap("setting_safe_finger_sb");
        assertTrue(Device.printScreen().contains("关闭指纹验证"));
        finger(true);
        Device.pass(2000);
        assertTrue(Device.printScreen().contains("指纹解锁\n-: (hint) 未开启"));
        assertFalse(user().isSetFingerPassword());
    }

    @Test
    public void gestureLockIsAskedWhenTheAppReturnsAndTheRightPatternLetsIn() {
        // With no lock set, leaving and returning keeps MainActivity on top.
        Device.home();
        Device.front();
        assertTrue("no lock, no check", Device.top() instanceof MainActivity);

        DataManager.getInstance().setUserInfoData(user().setGestureLockPassword("[0, 1, 2]"));
        Device.home();
        Device.front();
        assertTrue(Device.top() instanceof GestureLockActivity);
        assertTrue(Device.printScreen().contains("请绘制手势密码"));
        Device.back();
        // Back does not dismiss the lock screen, and the next return asks for the pattern again.
        assertTrue("back does not skip the check", Device.top() instanceof GestureLockActivity);
        Device.home();
        Device.front();
        draw("0", "1", "2");
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        Device.pass(2000);
        assertTrue(Device.top() instanceof MainActivity);
        assertTrue(DataManager.isLogin());
    }

    @Test
    public void tooManyWrongGesturesWipeTheUserData() {
        DataManager.getInstance().setUserInfoData(user().setGestureLockPassword("[0, 1, 2]"));
        Device.home();
        Device.front();
        // Five wrong patterns in a row sign the user out and clear the gesture password; after
        // 2000 ms LoginTempActivity is on top.
        for (int i = 0; i < 5; i++) {
            draw("2", "1", "0");
        }
        assertEquals("验证失败，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(DataManager.isLogin());
        assertEquals("", user().getGestureLockPassword());
        Device.pass(2000);
        assertTrue(String.valueOf(Device.top()), Device.top() instanceof LoginTempActivity);
    }

    @Test
    public void fingerprintLockIsAskedOnReturnAndFourMissesWipeTheUserData() {
        DataManager.getInstance().setUserInfoData(user().setSetFingerPassword(true));
        Device.home();
        Device.front();
        assertTrue(Device.top() instanceof FingerPrintActivity);
        // Four failed touches sign the user out and clear the fingerprint flag, which then leads
        // to LoginTempActivity.
        for (int i = 0; i < 4; i++) {
            finger(false);
        }
        assertTrue(Device.printScreen().contains("请重新登录并开启指纹验证!"));
        assertFalse(DataManager.isLogin());
        assertFalse(user().isSetFingerPassword());
        Device.pass(2000);
        assertTrue(String.valueOf(Device.top()), Device.top() instanceof LoginTempActivity);
    }
}
