/*
 * Drives the app through Device and checks what it reports to the CampusServer that Device.boot
 * starts. It covers three kinds of report: a crash report sent from the error screen, failed
 * service pages queued in DataManager and sent when the main screen opens, and the log of opened
 * services uploaded with an MD5 sign. Each test begins from a fresh boot, and tearDown closes
 * every screen and stops the server. Uploads are read back from the server's /stub/records
 * endpoint by records().
 */
package com.tortano.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.stub.device.Device;
import com.tortano.stub.server.CampusServer;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.bean.web.UploadAppInfoLogBean;
import com.tortano.ui.bean.web.UploadErrorBean;
import com.tortano.ui.view.error.UploadErrorActivity;
import com.tortano.ui.view.splash.SplashActivity;
import com.tortano.util.EncryptionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppReportsTest {

    /**
     * Kept so tests can build expected page addresses from its base URL and stop it to make
     * uploads fail.
     */
    private CampusServer server;

    /** A first start: the user agrees to the disclaimer and lands on the login screen. */
    @Before
    public void setUp() throws IOException {
        server = Device.boot();
        // Clears any stored user first, so the route after the disclaimer doesn't depend on what
        // earlier state left behind.
        DataManager.getInstance().setUserInfoData(null);
        Device.launch();
        Device.tap("agree_tv");
        // Device.pass waits for quiet, runs the looper clock 600 ms forward and waits again, so
        // work posted with a delay after agreeing has fired before a test starts.
        Device.pass(600);
    }

    @After
    public void tearDown() {
        Device.shutDown();
    }

    /**
     * Device.server answers "status body", e.g. "200 {...}"; substring(4) drops the three status
     * digits and the space, leaving a JSON object with one array per kind of upload, such as
     * "errors" and "logs".
     */
    private static JsonArray records(String key) throws IOException {
        return JsonParser.parseString(Device.server("GET", "/stub/records").substring(4)).getAsJsonObject().getAsJsonArray(key);
    }

    /** The user opens a service page and leaves it again, optionally after it failed to load. */
    private void openService(String name, boolean fails) {
        // The module address is the server's /h5/ path plus the service name, e.g. base +
        // "/h5/library"; step() then opens the activity openApp starts, which pageFail and back
        // act on.
        OpenActivityManager.getInstance().openApp(new ModuleBean(name, server.getBaseUrl() + "/h5/" + name, true));
        Device.step();
        if (fails) {
            // Hands a host-lookup error for the page's last loaded URL to the web view's client,
            // which is how a failed page reaches the app's error queue.
            Device.pageFail("web_wv");
        }
        Device.back();
    }

    private static void openMain() {
        // idle() waits until the uploads MainActivity sends on opening are done and the threads
        // have stayed quiet for 300 ms.
        Device.start(MainActivity.class.getName());
        Device.idle();
    }

    @Test
    public void crashOpensTheReportScreenWhichSendsItAndTapRestartsThroughSplash() throws Exception {
        // Throws an IllegalStateException on a new thread; the app's default uncaught-exception
        // handler is expected to put UploadErrorActivity on top.
        Device.crash("boom in test");
        assertTrue(Device.top() instanceof UploadErrorActivity);
        // Waits for the error screen's upload so the record exists before records() reads it.
        Device.idle();
        JsonObject error = records("errors").get(0).getAsJsonObject();
        assertEquals("unexpectedexit", error.get("error_type").getAsString());
        assertTrue(error.get("error_info").getAsString().contains("IllegalStateException: boom in test"));
        // Tapping the full-screen layout restarts the app, which must go through SplashActivity.
        Device.tap("activity_upload_error_fl");
        assertTrue(Device.top() instanceof SplashActivity);
    }

    @Test
    public void failedPagesAreQueuedAndMainSendsThemOneByOne() throws IOException {
        openService("library", true);
        openService("bus", true);
        // The newest failure sits at index 0: "bus" failed after "library".
        assertEquals("bus", DataManager.getInstance().getErrorLog().get(0).getModuleName());
        openMain();
        JsonArray errors = records("errors");
        assertEquals(2, errors.size());
        // The server received them in queue order, newest first, and the queue is emptied only
        // after both were sent.
        assertEquals("bus", errors.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(server.getBaseUrl() + "/h5/library", errors.get(1).getAsJsonObject().get("url").getAsString());
        assertTrue(DataManager.getInstance().getErrorLog().isEmpty());
    }

    @Test
    public void reportTheServerDoesNotTakeStaysQueued() {
        openService("library", true);
        // With the server down the upload fails, so the one queued report must still be in
        // DataManager afterwards.
        server.stop();
        openMain();
        List<UploadErrorBean> queued = DataManager.getInstance().getErrorLog();
        assertEquals(1, queued.size());
        assertEquals("library", queued.get(0).getModuleName());
    }

    @Test
    public void tenServicesOpenedAreUploadedSignedOnTheNextStartAndCleared() throws IOException {
        for (int i = 0; i < 10; i++) {
            // Ten distinct services, s0 to s9, each opened and left without a failure.
            openService("s" + i, false);
        }
        openMain();
        JsonObject log = records("logs").get(0).getAsJsonObject();
        String entries = log.get("log").getAsString();
        assertEquals(10, JsonParser.parseString(entries).getAsJsonArray().size());
        // The sign is the MD5 of the fields concatenated in key order: app_version, device_id,
        // device_type, log, sys_version, xgh.
        assertEquals(EncryptionUtil.getMd5String(log.get("app_version").getAsString() + log.get("device_id").getAsString()
                + log.get("device_type").getAsString() + entries + log.get("sys_version").getAsString()
                + log.get("xgh").getAsString()), log.get("sign").getAsString());
        assertTrue(DataManager.getInstance().getUploadAccessApplicationLog().getLog().isEmpty());
    }

    @Test
    public void revisitedServiceCountsOnceSoNineStayOnTheDevice() throws IOException {
        for (int i = 0; i < 9; i++) {
            openService("s" + i, false);
        }
        openService("s0", false);
        openMain();
        // Nine distinct entries are not enough for an upload where ten were, so the server has no
        // log record and all nine stay stored; reopening s0 adds no entry and s0 keeps index 0.
        assertEquals(0, records("logs").size());
        List<UploadAppInfoLogBean> log = DataManager.getInstance().getUploadAccessApplicationLog().getLog();
        assertEquals(9, log.size());
        assertEquals(new UploadAppInfoLogBean("s0", server.getBaseUrl() + "/h5/s0"), log.get(0));
    }
}
