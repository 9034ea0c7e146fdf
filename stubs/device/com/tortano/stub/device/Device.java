/*
 * Plays the phone around the app under Robolectric, keeping its own stack of Screen objects for
 * the activities it opens. Unlike a phone, it never runs another app: an intent for another
 * package is only printed and kept in outside. A capture intent opens a pretend camera answered
 * from a file, and a permission request stays unanswered until grant or deny.
 */
package com.tortano.stub.device;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.tortano.stub.server.CampusServer;

import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

/**
 * Stand-in for the phone/device that drives the app under Robolectric: it starts the stand-in campus
 * server, gives the app a device id and an http.agent as a phone does, launches the launcher activity,
 * opens the screens the app starts (a back stack that delivers results) and takes commands, one a line,
 * from a script file (system property device.script) or standard input. Tests reuse its static helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Device.DeviceGeocoder.class)
public class Device {

    private static final List<Screen> STACK = new ArrayList<>();
    private static final Set<Object> ANSWERED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static CampusServer server;
    private static Screen capture;
    private static File cameraPicture;
    private static Toast lastToast;
    /** The last intent the app sent outside itself (browser, installer, dialer). */
    public static Intent outside;

    /** An open activity (or the open camera), who started it and with which request code. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> c, Activity caller, Intent intent, int requestCode) {
            controller = c;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }

        void pause() {
            if (resumed) {
                controller.pause();
            }
            resumed = false;
        }

        void stop() {
            pause();
            if (!stopped) {
                controller.stop();
            }
            stopped = true;
        }

        void resume() {
            if (stopped) {
                controller.restart();
            }
            if (!resumed) {
                controller.resume();
            }
            stopped = false;
            resumed = true;
        }

        void deliver(int resultCode, Intent data) {
            if (requestCode >= 0 && caller != null && !caller.isDestroyed()) {
                shadowOf(caller).receiveResult(intent, resultCode, data);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        if (args.length > 0) {
            System.setProperty("device.script", args[0]);
        }
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws IOException {
        String script = System.getProperty("device.script");
        BufferedReader in = new BufferedReader(new InputStreamReader(
                script == null ? System.in : new FileInputStream(script), UTF_8));
        boot();
        try {
            System.out.println("device ready, campus server at " + server.getBaseUrl());
            run("launch");
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    System.out.println("> " + line.trim());
                    run(line);
                }
            }
        } finally {
            shutDown();
        }
    }

    /** Starts the campus server; host setting, ANDROID_ID, http.agent and a camera as a phone has. */
    public static CampusServer boot() throws IOException {
        STACK.clear();
        ANSWERED.clear();
        capture = null;
        cameraPicture = null;
        lastToast = null;
        outside = null;
        server = CampusServer.start(0);
        System.setProperty("campus.host", server.getBaseUrl());
        // The same fixed ANDROID_ID on every boot, where each real phone has its own value.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e9c1a7b2d4e60");
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + " Build/" + Build.ID + ")");
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a camera activity so the app's lookups for ACTION_IMAGE_CAPTURE find a
        // handler, though open() never starts it and answers the intent itself.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);
        return server;
    }

    public static void shutDown() {
        closeAll();
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("campus.host");
    }

    /** Runs one command line; device complaints and app failures are printed, not thrown. */
    public static void run(String line) {
        String[] words = line.trim().split("\\s+", 3);
        String rest = line.trim().substring(words[0].length()).trim();
        String[] args = rest.split("\\s+");
        try {
            switch (words[0]) {
                case "launch": launch(); break;
                case "start": start(args[0], Arrays.copyOfRange(args, 1, args.length)); break;
                case "tap": tap(rest); break;
                case "drag": drag(args[0], args[1]); break;
                case "type": type(args[0], words.length > 2 ? words[2] : ""); break;
                case "check": check(args[0]); break;
                case "enter": enter(rest); break;
                case "swipe": swipe(rest); break;
                case "back": back(); break;
                case "draw": draw(args[0], Arrays.copyOfRange(args, 1, args.length)); break;
                case "home": home(); break;
                case "front": front(); break;
                case "wait": pass(rest.isEmpty() ? 1000 : Long.parseLong(rest)); break;
                case "idle": idle(); break;
                case "print": System.out.print(printScreen()); break;
                case "shot": shot(new File(rest)); break;
                case "grant": grant(args); break;
                case "deny": answerPermissions(); break;
                case "finger": cn.wislearn.fingerprint.FingerprintIdentify.touch("match".equals(rest)); step(); break;
                case "camera": camera(new File(rest)); break;
                case "picture": picture(new File(rest)); break;
                case "location": location(Double.parseDouble(args[0]), Double.parseDouble(args[1])); break;
                case "server": System.out.println(server(args[0], words.length > 2 ? words[2] : "")); break;
                case "crash": crash(rest); break;
                case "pagefail": pageFail(rest); break;
                default: System.out.println("unknown command: " + words[0]);
            }
        } catch (AssertionError e) {
            System.out.println("device: " + e.getMessage());
        } catch (Throwable t) {
            System.out.println("app failure: " + t);
            for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
                if (c != t) {
                    System.out.println("  caused by: " + c);
                }
                int shown = 0;
                for (StackTraceElement f : c.getStackTrace()) {
                    if (shown < 8 && (shown == 0 || f.getClassName().matches("com\\.tortano\\.(?!stub\\.device).*"))) {
                        System.out.println("    at " + f);
                        shown++;
                    }
                }
            }
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    /** The user closes the app and opens it again from the launcher. */
    public static Activity launch() {
        closeAll();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        open(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        idle();
        return top();
    }

    /** Launches the app, agrees to the disclaimer and signs in on the sign-in screens; the main screen is left on top. */
    public static void signIn(String account, String password) {
        launch();
        tap("agree_tv");
        pass(3000);
        tap("agree_cb");
        tap("login_tv");
        type("account", account);
        type("password", password);
        tap("login");
        idle();
    }

    /** Starts an app activity by class name with string extras "key=value". */
    public static void start(String className, String... extras) {
        Intent intent = new Intent().setClassName(app().getPackageName(), className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String extra : extras) {
            if (extra.indexOf('=') > 0) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        app().startActivity(intent);
        step();
    }

    public static Activity top() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1).activity();
    }

    private static void open(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        ResolveInfo info = component != null ? null : app().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            capture = new Screen(null, caller, intent, requestCode);
            System.out.println("camera opened");
            if (cameraPicture != null) {
                shoot();
            }
            return;
        } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return;
        } else if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            outside = intent;
            System.out.println("outside the app: " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity class " + component.getClassName());
        }
        Screen below = STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
        if (below != null) {
            below.pause();
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), caller, intent, requestCode);
        STACK.add(screen);
        System.out.println("opened " + type.getName());
        try {
            screen.controller.setup();
        } catch (RuntimeException e) {
            STACK.remove(screen);
            if (below != null) {
                below.resume();
            }
            throw e;
        }
        screen.resumed = true;
        if (below != null) {
            below.stop();
        }
    }

    /** Opens the activities the app started, closes the finished ones; true when anything changed. */
    private static boolean follow() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowApplication shadowApp = shadowOf(app());
        for (ShadowActivity.IntentForResult r; (r = shadowApp.getNextStartedActivityForResult()) != null; ) {
            started.add(0, r);
        }
        shadowApp.clearNextStartedActivities();
        for (ShadowActivity.IntentForResult r : started) {
            open(r.intent, top(), r.requestCode);
        }
        List<Screen> closed = new ArrayList<>();
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Screen s = STACK.get(i);
            if (s.activity().isFinishing() || s.activity().isDestroyed()) {
                closed.add(STACK.remove(i));
                s.pause();
            }
        }
        for (Screen s : closed) {
            s.deliver(shadowOf(s.activity()).getResultCode(), shadowOf(s.activity()).getResultIntent());
        }
        if (!STACK.isEmpty() && !closed.isEmpty()) {
            STACK.get(STACK.size() - 1).resume();
        }
        for (Screen s : closed) {
            close(s);
        }
        if (STACK.isEmpty() && !closed.isEmpty()) {
            System.out.println("the app has no screen open");
        }
        return !started.isEmpty() || !closed.isEmpty();
    }

    private static void close(Screen s) {
        s.stop();
        s.controller.destroy();
        System.out.println("closed " + s.activity().getClass().getName());
    }

    private static void closeAll() {
        while (!STACK.isEmpty()) {
            close(STACK.remove(STACK.size() - 1));
        }
        capture = null;
    }

    /** Runs the main looper's due work and follows the started and finished activities. */
    public static void step() {
        for (int i = 0; i < 20; i++) {
            looper().idle();
            if (!follow()) {
                return;
            }
        }
    }

    /** Waits until the main looper and background threads stay quiet for 300 ms, at most 10 s. */
    public static void idle() {
        long end = System.currentTimeMillis() + 10_000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = !looper().isIdle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                String name = t.getName();
                busy |= t != Thread.currentThread() && t.getState() == Thread.State.RUNNABLE && (name.startsWith("Rx")
                        || name.startsWith("OkHttp") || name.startsWith("Thread-") || name.startsWith("AsyncTask"));
            }
            looper().idle();
            busy |= follow();
            if (busy) {
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quiet >= 300) {
                return;
            }
            nap();
        }
    }

    /** Lets the device clock run on by ms along with real time, so delayed work fires. */
    public static void pass(long ms) {
        idle();
        for (long t = 0; t < ms; t += 20) {
            looper().idleFor(Duration.ofMillis(Math.min(20, ms - t)));
            follow();
            nap();
        }
        idle();
    }

    private static void nap() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The windows of the top activity, bottom first: its own, then its showing dialogs and popups. */
    private static List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            throw new AssertionError("no screen is open");
        }
        out.add(top.getWindow().getDecorView());
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != out.get(0) && root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()
                    && activityOf(root.getContext()) == top) {
                out.add(root);
            }
        }
        return out;
    }

    private static View window() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) {
            return "-";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

        /** Shown views of the top window in drawing order, without those scrolled or paged out of sight. */
    private static List<View> collect(View v, List<View> out) {
        if (v.isShown() && (v.getWidth() == 0 || v.getGlobalVisibleRect(new Rect()))) {
            out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The view in the top window with this id name or tag, else this text, hint or description. */
    public static View find(String key) {
        List<View> all = collect(window(), new ArrayList<>());
        for (View v : all) {
            if (key.equals(idName(v)) || key.equals(String.valueOf(v.getTag()))) {
                return v;
            }
        }
        for (View v : all) {
            if (key.equals(String.valueOf(v.getContentDescription())) || v instanceof TextView
                    && (key.equals(((TextView) v).getText().toString().trim()) || key.equals(String.valueOf(((TextView) v).getHint())))) {
                return v;
            }
        }
        throw new AssertionError("no visible view '" + key + "' on " + printScreen());
    }

    /** Taps a view: the touch goes to it or to the clickable parent (or list item) holding it. */
    public static void tap(String key) {
        View v = find(key);
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int position = list.getPositionForView(x);
                list.performItemClick(x, position, list.getItemIdAtPosition(position));
                step();
                return;
            } else if (x.isClickable() || x.hasOnClickListeners()) {
                v = x;
                break;
            }
        }
        if (!v.isEnabled()) {
            throw new AssertionError("'" + key + "' is disabled; nothing happens");
        }
        v.performClick();
        step();
    }

    public static void type(String key, String text) {
        View v = find(key);
        if (!(v instanceof TextView)) {
            throw new AssertionError("'" + key + "' is not a text field");
        }
        v.requestFocus();
        ((TextView) v).setText(text);
        step();
    }

    /** Long-presses a list item, drags it step by step onto another item of that list, and lifts the finger. */
    public static void drag(String key, String toKey) {
        View from = find(key);
        View to = find(toKey);
        while (!(from.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            from = (View) from.getParent();
        }
        ViewGroup list = (ViewGroup) from.getParent();
        while (to != null && to.getParent() != list) {
            to = to.getParent() instanceof View ? (View) to.getParent() : null;
        }
        if (to == null) {
            throw new AssertionError("'" + toKey + "' is not in the list of '" + key + "'");
        }
        float x0 = from.getLeft() + from.getWidth() / 2f, y0 = from.getTop() + from.getHeight() / 2f;
        // The finger stops a little past the other item's middle, as the drag only swaps once it covers that item.
        float x1 = to.getLeft() + to.getWidth() / 2f, y1 = to.getTop() + to.getHeight() / 2f;
        x1 += Math.signum(x1 - x0) * to.getWidth() / 8f;
        y1 += Math.signum(y1 - y0) * to.getHeight() / 8f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        looper().idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            looper().idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        pass(500);
    }

    /** Presses the keyboard's action key (search, done, next) in a text field. */
    public static void enter(String key) {
        View v = find(key);
        if (!(v instanceof TextView)) {
            throw new AssertionError("'" + key + "' is not a text field");
        }
        v.requestFocus();
        ((TextView) v).onEditorAction(((TextView) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        step();
    }

    /**
     * The finger swipes the top window's list "up" (to what is below, loading more at the end) or
     * "down" (to what is above, pulling to refresh at the top); "left" drags a pager to its next page, "right" back.
     */
    public static void swipe(String direction) {
        boolean sideways = "left".equals(direction) || "right".equals(direction);
        int dir = "up".equals(direction) || "left".equals(direction) ? 1 : -1;
        com.scwang.smart.refresh.layout.api.RefreshLayout refresh = null;
        for (View v : collect(window(), new ArrayList<>())) {
            if (sideways) {
                if (v instanceof androidx.viewpager2.widget.ViewPager2) {
                    androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) v;
                    pager.beginFakeDrag();
                    pager.fakeDragBy(-dir * pager.getWidth() * 0.6f);
                    pager.endFakeDrag();
                    pass(500);
                    return;
                }
            } else if (v instanceof com.scwang.smart.refresh.layout.api.RefreshLayout && refresh == null) {
                refresh = (com.scwang.smart.refresh.layout.api.RefreshLayout) v;
            } else if (v instanceof ViewGroup && v.canScrollVertically(dir)) {
                v.scrollBy(0, dir * v.getHeight() * 4 / 5);
                pass(500);
                return;
            }
        }
        if (refresh == null) {
            throw new AssertionError("nothing to swipe " + direction);
        }
        if (dir > 0) {
            refresh.autoLoadMore();
        } else {
            refresh.autoRefresh();
        }
        pass(1500);
    }

    /** The finger draws over the numbered children of a view (dots of a gesture lock): "draw grid 0 1 2 5". */
    public static void draw(String key, String... dots) {
        ViewGroup grid = (ViewGroup) find(key);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= dots.length; i++) {
            View dot = grid.getChildAt(Integer.parseInt(dots[Math.min(i, dots.length - 1)]));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, action, (dot.getLeft() + dot.getRight()) / 2f, (dot.getTop() + dot.getBottom()) / 2f, 0);
            grid.dispatchTouchEvent(e);
            e.recycle();
        }
        step();
    }

    /** The user leaves the app for the home screen: the top screen is paused and stopped. */
    public static void home() {
        if (!STACK.isEmpty()) {
            STACK.get(STACK.size() - 1).stop();
        }
        step();
    }

    /** The user brings the app back from the recent apps: the top screen starts and resumes. */
    public static void front() {
        if (!STACK.isEmpty()) {
            STACK.get(STACK.size() - 1).resume();
        }
        idle();
    }

    /** An app thread dies of an uncaught exception, which goes to the app's default handler as on a phone. */
    public static void crash(String message) throws InterruptedException {
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        t.start();
        t.join();
        step();
    }

    /** The page of this web view fails to load (host not found), as with no network. */
    public static void pageFail(String key) {
        android.webkit.WebView w = (android.webkit.WebView) find(key);
        shadowOf(w).getWebViewClient().onReceivedError(w, android.webkit.WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", shadowOf(w).getLastLoadedUrl());
        step();
    }

    /** Taps a check box or switch and prints its state. */
    public static void check(String key) {
        View v = find(key);
        if (!(v instanceof Checkable)) {
            throw new AssertionError("'" + key + "' cannot be checked");
        }
        tap(key);
        System.out.println(key + (((Checkable) v).isChecked() ? " [x]" : " [ ]"));
    }

    /** Back on the open camera, the top dialog or popup, or the top activity. */
    public static void back() {
        if (capture != null) {
            capture.deliver(Activity.RESULT_CANCELED, null);
            capture = null;
            System.out.println("camera closed");
            step();
            return;
        }
        View w = window();
        Activity top = top();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView() == w) {
                // A showing dialog gets onBackPressed called directly rather than a back key event
                // through its window.
                d.onBackPressed();
                step();
                return;
            }
        }
        if (w != top.getWindow().getDecorView()) {
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top.onBackPressed();
        }
        step();
    }

    /**
     * Top activity, its dialogs, an open popup window, a new toast, waiting requests and the visible texts of
     * the top window as "id-name: text"; a web view as "id-name: <WebView> address it was last asked to load".
     */
    public static String printScreen() {
        Activity top = top();
        if (top == null) {
            return "screen: none (the app is closed)\n";
        }
        StringBuilder out = new StringBuilder("screen: ").append(top.getClass().getName()).append('\n');
        List<String> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activityOf(d.getContext()) == top) {
                dialogs.add(d.getClass().getSimpleName());
            }
        }
        if (!dialogs.isEmpty()) {
            out.append("dialogs: ").append(String.join(", ", dialogs)).append('\n');
        }
        View window = window();
        if (window.getClass().getEnclosingClass() == PopupWindow.class) {
            out.append("popup window: open\n");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        ShadowActivity.PermissionsRequest request = pendingRequest();
        if (request != null) {
            out.append("asks permission: ").append(String.join(" ", request.requestedPermissions)).append('\n');
        }
        if (capture != null) {
            out.append("camera: open, waiting for a picture\n");
        }
        for (View v : collect(window, new ArrayList<>())) {
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
            if (v instanceof androidx.viewpager2.widget.ViewPager2 && ((androidx.viewpager2.widget.ViewPager2) v).getAdapter() != null) {
                text = "page " + (((androidx.viewpager2.widget.ViewPager2) v).getCurrentItem() + 1) + " of "
                        + ((androidx.viewpager2.widget.ViewPager2) v).getAdapter().getItemCount();
            }
            if (v instanceof android.webkit.WebView) {
                String url = shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
                text = "<WebView>" + (url == null ? "" : " " + url);
            }
            if ((text == null || text.length() == 0) && v instanceof TextView && ((TextView) v).getHint() != null) {
                text = "(hint) " + ((TextView) v).getHint();
            }
            if ((text == null || text.length() == 0) && v instanceof TextView && v.getContentDescription() != null) {
                text = "(description) " + v.getContentDescription();
            }
            if ((text == null || text.length() == 0) && (v instanceof Checkable || v.isClickable() && !"-".equals(idName(v)))) {
                text = "<" + v.getClass().getSimpleName() + ">";
            }
            if (text != null && text.length() > 0) {
                String line = text.toString().replace('\n', ' ');
                out.append(idName(v)).append(": ").append(line.length() > 160 ? line.substring(0, 160) + "…" : line)
                        .append(v instanceof Checkable ? ((Checkable) v).isChecked() ? " [x]" : " [ ]" : "")
                        .append(v.isEnabled() ? "" : " (disabled)").append('\n');
            }
        }
        return out.toString();
    }

    /** Saves the screen as PNG: the top activity's window with its dialogs and popups drawn over it. */
    public static void shot(File file) throws IOException {
        List<View> windows = windows();
        Rect screen = new Rect(0, 0, top().getResources().getDisplayMetrics().widthPixels,
                top().getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View w : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            Rect frame = new Rect(0, 0, w.getWidth(), w.getHeight());
            if (w != windows.get(0) && lp != null) {
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                Gravity.apply(Gravity.getAbsoluteGravity(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, View.LAYOUT_DIRECTION_LTR),
                        w.getWidth(), w.getHeight(), screen, lp.x, lp.y, frame);
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            w.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static ShadowActivity.PermissionsRequest pendingRequest() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            ShadowActivity.PermissionsRequest r = shadowOf(STACK.get(i).activity()).getLastRequestedPermission();
            if (r != null && !ANSWERED.contains(r)) {
                return r;
            }
        }
        return null;
    }

    /** Grants permissions ("CAMERA" or full names) and answers a waiting permission request. */
    public static void grant(String... permissions) {
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = permissions[i].contains(".") ? permissions[i] : "android.permission." + permissions[i];
        }
        shadowOf(app()).grantPermissions(permissions);
        if (pendingRequest() != null) {
            answerPermissions();
        }
    }

    /** Answers the waiting permission request: granted where granted, denied otherwise. */
    public static void answerPermissions() {
        ShadowActivity.PermissionsRequest r = pendingRequest();
        if (r == null) {
            throw new AssertionError("no permission request is waiting");
        }
        ANSWERED.add(r);
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Each answer is the permission's current state in the application, not a user's
            // choice: granted only if grant named it before.
            results[i] = app().checkSelfPermission(r.requestedPermissions[i]);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        for (Screen s : new ArrayList<>(STACK)) {
            if (shadowOf(s.activity()).getLastRequestedPermission() == r) {
                shadowOf(s.activity()).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK, answer);
            }
        }
        step();
    }

    /** The next photo the camera takes is this picture; taken now if the app has the camera open. */
    public static void camera(File picture) {
        if (!picture.isFile()) {
            throw new AssertionError("no picture " + picture);
        }
        cameraPicture = picture;
        if (capture != null) {
            shoot();
        }
        step();
    }

    private static void shoot() {
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output != null) {
                // Only EXTRA_OUTPUT is served, by copying the file there; without it a phone's
                // camera returns a small Bitmap in the "data" extra, but here the result only
                // carries a null data URI.
                Files.copy(cameraPicture.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("camera took " + cameraPicture + (output == null ? "" : " into " + output));
        cameraPicture = null;
        Screen s = capture;
        capture = null;
        s.deliver(Activity.RESULT_OK, new Intent().setData(output));
    }

    /** Puts a picture into the device's Pictures folder. */
    public static void picture(File picture) throws IOException {
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), picture.getName());
        copy.getParentFile().mkdirs();
        Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("picture at " + copy);
    }

    /** Sets the last known GPS and network location; the geocoder answers 长沙市 in 湖南省. */
    public static void location(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
        step();
    }

    /** Calls the campus server, e.g. server("GET", "/stub/records"); returns status and body. */
    public static String server(String method, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method.toUpperCase(Locale.ROOT));
        try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
             Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return c.getResponseCode() + " " + (body.hasNext() ? body.next() : "");
        }
    }

    /** The device's geocoder: every place is in 长沙市. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        @Implementation
        protected static boolean isPresent() {
            // Always true, unlike Android, where this depends on a geocoding service being present
            // on the device.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Ignores max and checks no coordinate range, where Android's Geocoder throws
            // IllegalArgumentException for a latitude outside -90..90 or a longitude outside
            // -180..180; it always gives exactly one address.
            Address address = new Address(Locale.CHINA);
            address.setLatitude(lat);
            address.setLongitude(lng);
            address.setAdminArea("湖南省");
            address.setLocality("长沙市");
            address.setAddressLine(0, "湖南省长沙市");
            return Collections.singletonList(address);
        }
    }
}
