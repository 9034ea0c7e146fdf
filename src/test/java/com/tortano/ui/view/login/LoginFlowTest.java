/*
 * Signs in on both login screens against the server from Device.boot and checks where each path
 * leaves the user. On LoginTempActivity the IDS form is filled through the view ids "account",
 * "password" and "login"; on LoginActivity the commit button waits for both fields. The role type
 * of a sign-in is read back from DataManager: "2" for the student account and "1" for the teacher
 * one. Refusals are checked through their toast or dialog text, and an expired ticket or a
 * sign-out must end on LoginTempActivity.
 */
package com.tortano.ui.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.tortano.R;
import com.tortano.manager.DataManager;
import com.tortano.stub.device.Device;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.web.WebActivity;
import com.wisedu.idsauthsdk.IdsAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Sign in (IDS and password), the session check, sign out and leaving the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Before
    public void setUp() throws IOException {
        // Only the server starts here; each test opens the login screen it needs directly, so no
        // splash or disclaimer runs first.
        Device.boot();
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    private static void idsSignIn(String account, String password) {
        Device.start(LoginTempActivity.class.getName());
        // Ticking the box opens the device-id consent dialog, and agree_tv confirms it so the tick
        // stays.
        Device.tap("agree_cb");
        Device.tap("agree_tv");
        // login_tv opens the IDS form; the final idle() waits for the sign-in request and the move
        // to the next screen.
        Device.tap("login_tv");
        Device.type("account", account);
        Device.type("password", password);
        Device.tap("login");
        Device.idle();
    }

    private static void passwordSignIn(String account, String password) {
        Device.start(LoginActivity.class.getName());
        Device.type("account_et", account);
        Device.type("pwd_et", password);
        Device.tap("commit_btn");
        // 1200 ms of clock let the sign-in request and the screen change finish.
        Device.pass(1200);
    }

    @Test
    public void idsSignInOpensMainWithTheUsersRole() {
        idsSignIn("8209220101", "student123");
        assertTrue(Device.top() instanceof MainActivity);
        assertEquals("2", DataManager.getRoleType());
    }

    @Test
    public void idsSignInRefusedShowsTheError() {
        idsSignIn("200101", "wrong");
        assertTrue(Device.top() instanceof LoginTempActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Login needs the tick; the tick asks for device-id consent, whose cancel unticks; links open the web screen. */
    @Test
    public void agreementRules() {
        Device.start(LoginTempActivity.class.getName());
        Device.tap("login_tv");
        // Without the tick, login only shows a toast asking the user to read and agree first.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读并同意"));
        CheckBox agree = Device.top().findViewById(R.id.agree_cb);
        Device.tap("agree_cb");
        // Cancelling the consent dialog clears the tick again.
        Device.tap("cancel_tv");
        assertFalse(agree.isChecked());
        Device.tap("url_yszc_tv");
        assertTrue(Device.top() instanceof WebActivity);
    }

    @Test
    public void passwordSignInNeedsBothFieldsAndOpensMain() {
        Device.start(LoginActivity.class.getName());
        Device.type("account_et", "200101");
        assertFalse(Device.find("commit_btn").isEnabled());
        Device.type("pwd_et", "teacher123");
        Device.tap("commit_btn");
        // The button is disabled again while the sign-in request runs, until the 1200 ms pass.
        assertFalse(Device.find("commit_btn").isEnabled());
        Device.pass(1200);
        assertTrue(Device.top() instanceof MainActivity);
        assertEquals("1", DataManager.getRoleType());
    }

    @Test
    public void passwordSignInRefusedShowsTheErrorDialogAndResets() {
        passwordSignIn("200101", "wrong");
        assertTrue(Device.top() instanceof LoginActivity);
        // find() throws unless the error text is on the top window, so this asserts the error
        // dialog; back closes it, and the button is enabled again.
        Device.find("账号或密码错误");
        Device.back();
        assertTrue(Device.find("commit_btn").isEnabled());
    }

    @Test
    public void expiredTicketEndsInTheLoginScreen() throws IOException {
        passwordSignIn("8209220101", "student123");
        Device.tap("tab_book_address_ll");
        Device.idle();
        Device.find("王小雨");
        // The contacts tab loads with a valid ticket first, since a listed name is found. The
        // server is then told to expire the ticket, so the next tab's request must send the user
        // to LoginTempActivity with the expired-ticket toast.
        Device.server("POST", "/stub/expire");
        Device.tap("tab_module_ll");
        Device.idle();
        assertTrue(Device.top() instanceof LoginTempActivity);
        assertEquals("登录票据已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutFromMineClearsTheUserAndOpensLogin() {
        passwordSignIn("guest", "guest123");
        Device.tap("tab_mine_ll");
        Device.idle();
        // The logout button lies below the visible part of the mine page; swipe up scrolls it into
        // view, as find() skips views out of sight.
        Device.swipe("up");
        Device.tap("logout_tv");
        Device.idle();
        assertTrue(Device.top() instanceof LoginTempActivity);
        assertFalse(DataManager.isLogin());
    }

    @Test
    public void backTwiceOnLoginLeavesTheApp() {
        Device.start(LoginTempActivity.class.getName());
        Device.back();
        // Same double-back rule as on the main screen: hint first, then the app closes.
        assertEquals(Device.top().getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        Device.back();
        Device.pass(500);
        assertNull(Device.top());
    }
}
