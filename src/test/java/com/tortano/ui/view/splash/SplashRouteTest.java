/*
 * Follows the splash routes on the server that Device.boot starts and counts its install reports
 * through installs(). Agreeing stores the device id and reports once, while a failed report leaves
 * the stored version code behind. Refusing twice closes the app, and a signed-in later start opens
 * MainActivity without a second report. The guide's complete button reports the install and stores
 * the version.
 */
package com.tortano.ui.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.tortano.R;
import com.tortano.manager.DataManager;
import com.tortano.other.AppConfig;
import com.tortano.stub.device.Device;
import com.tortano.stub.server.CampusServer;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.login.LoginActivity;
import com.tortano.ui.view.login.LoginTempActivity;
import com.tortano.ui.view.web.WebActivity;
import com.tortano.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/** The first start (disclaimer, install report) and the guide, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashRouteTest {

    private CampusServer server;

    @Before
    public void setUp() throws IOException {
        server = Device.boot();
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    /**
     * Strips the "200 " status prefix Device.server puts before the body, then counts the
     * "installs" array.
     */
    private static int installs() throws IOException {
        return JsonParser.parseString(Device.server("GET", "/stub/records").substring(4))
                .getAsJsonObject().getAsJsonArray("installs").size();
    }

    @Test
    public void agreeStoresDeviceIdReportsInstallAndOpensLogin() throws IOException {
        Device.launch();
        Device.tap("agree_tv");
        Device.pass(1000);
        assertTrue(Device.top() instanceof LoginTempActivity);
        // SpUtils.getIMEI gives back the ANDROID_ID that Device.boot put into Settings.Secure.
        assertEquals("5f3e9c1a7b2d4e60", SpUtils.getIMEI());
        assertEquals(1, installs());
    }

    /** Offline the install report fails: the splash still opens login and reports again next start. */
    @Test
    public void failedInstallReportStillOpensLogin() {
        server.stop();
        Device.launch();
        Device.tap("agree_tv");
        Device.pass(1000);
        assertTrue(Device.top() instanceof LoginTempActivity);
        // The stored version code stays unlike the app's own, so the next start still counts as
        // one that must report.
        assertNotEquals(AppConfig.getVersionCode(), DataManager.getInstance().getSysInfoData().getVersionCode());
    }

    @Test
    public void refusingTwiceClosesTheApp() throws IOException {
        Device.launch();
        Device.tap("cancel_tv");
        // The first cancel shows a second prompt titled 温馨提示, and find() throws if it is missing;
        // cancelling again finishes the splash, leaves no screen and sends no report.
        Device.find("温馨提示");
        Device.tap("cancel_tv");
        assertNull(Device.top());
        assertEquals(0, installs());
    }

    @Test
    public void privacyLinkOpensTheWebScreen() {
        Device.launch();
        // The privacy link lives inside the disclaimer's content text; tapping it opens
        // WebActivity.
        Device.tap("content_tv");
        assertTrue(Device.top() instanceof WebActivity);
    }

    @Test
    public void laterStartSkipsTheReportAndOpensMainWhenSignedIn() throws IOException {
        Device.launch();
        Device.tap("agree_tv");
        Device.pass(1000);
        Device.start(LoginActivity.class.getName());
        Device.type("account_et", "8209220101");
        Device.type("pwd_et", "student123");
        Device.tap("commit_btn");
        Device.pass(1500);
        // A second launch with the user signed in opens MainActivity, and the install count stays
        // at one.
        Device.launch();
        Device.pass(1000);
        assertTrue(Device.top() instanceof MainActivity);
        assertEquals(1, installs());
    }

    /** Consent counts only with a stored device id: the flag alone shows the disclaimer again. */
    @Test
    public void consentWithoutDeviceIdShowsTheDisclaimer() {
        SpUtils.setEnableIMEI(true);
        Device.launch();
        // find() throws when agree_tv is missing, so finding it proves the disclaimer came back.
        Device.find("agree_tv");
    }

    @Test
    public void guideCompleteReportsInstallStoresVersionAndOpensMain() throws IOException {
        Device.start(GuideActivity.class.getName());
        View complete = Device.top().findViewById(R.id.btn_guide_complete);
        Device.swipe("left");
        // Device.swipe fake-drags the ViewPager2 by 60% of its width; the complete button is still
        // invisible after one swipe and shows after the second.
        assertEquals(View.INVISIBLE, complete.getVisibility());
        Device.swipe("left");
        assertEquals(View.VISIBLE, complete.getVisibility());
        Device.tap("btn_guide_complete");
        Device.idle();
        // Runs 500 ms more of the looper directly, without Device following started activities, so
        // the start of MainActivity stays queued for peekNextStartedActivity to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity().getComponent().getClassName());
        assertEquals(1, installs());
        // The stored code now equals the app's, the value whose mismatch in
        // failedInstallReportStillOpensLogin marks a start that still has to report.
        assertEquals(AppConfig.getVersionCode(), DataManager.getInstance().getSysInfoData().getVersionCode());
    }
}
