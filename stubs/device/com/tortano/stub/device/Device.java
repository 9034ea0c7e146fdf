package com.tortano.stub.device;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import com.tortano.stub.server.CampusServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the phone/device that drives the app under Robolectric: it starts the stand-in campus
 * server, gives the app a device id and an http.agent as a phone does, launches the launcher activity,
 * opens the screens the app starts (a back stack with results), and takes commands one a line from a
 * script file (system property device.script) or standard input. Tests reuse its static helpers.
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
    private static String city = "长沙市";
    private static String province = "湖南省";

    /** An open activity, who started it and with which request code. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller == null ? null : controller.get();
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
        InputStream source = script == null ? System.in : Files.newInputStream(new File(script).toPath());
        BufferedReader in = new BufferedReader(new InputStreamReader(source, UTF_8));
        boot();
        try {
            System.out.println("device ready, campus server at " + server.getBaseUrl());
            run("launch");
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                run(line);
            }
        } finally {
            shutDown();
        }
    }

    /** Starts the campus server and sets the device up as a phone: host setting, ANDROID_ID, http.agent, camera. */
    public static CampusServer boot() throws IOException {
        STACK.clear();
        ANSWERED.clear();
        capture = null;
        cameraPicture = null;
        lastToast = null;
        server = CampusServer.start(0);
        System.setProperty("campus.host", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e9c1a7b2d4e60");
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + " Build/" + Build.ID + ")");
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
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

    /** Runs one command line, printing what it shows; device complaints and app failures are printed too. */
    public static void run(String line) {
        String[] w = line.trim().split("\\s+", 3);
        String arg = w.length > 1 ? w[1] : "";
        String rest = line.trim().substring(w[0].length()).trim();
        String[] args = rest.split("\\s+");
        try {
            switch (w[0]) {
                case "launch": launch(); break;
                case "start": start(arg, java.util.Arrays.copyOfRange(args, 1, args.length)); break;
                case "tap": tap(rest); break;
                case "type": type(arg, w.length > 2 ? w[2] : ""); break;
                case "check": check(arg); break;
                case "back": back(); break;
                case "wait": pass(arg.isEmpty() ? 1000 : Long.parseLong(arg)); break;
                case "idle": idle(); break;
                case "print": System.out.print(printScreen()); break;
                case "shot": shot(new File(arg)); break;
                case "grant": grant(args); break;
                case "deny": answerPermissions(); break;
                case "finger": finger("match".equals(arg)); break;
                case "camera": camera(new File(arg)); break;
                case "picture": picture(new File(arg)); break;
                case "location": location(Double.parseDouble(arg), Double.parseDouble(args[1]), args.length > 2 ? args[2] : null); break;
                case "server": System.out.println(server(arg, w.length > 2 ? w[2] : "")); break;
                default: System.out.println("unknown command: " + w[0]);
            }
        } catch (AssertionError e) {
            System.out.println("device: " + e.getMessage());
        } catch (Throwable t) {
            report(t);
        }
    }

    private static void report(Throwable t) {
        System.out.println("app failure: " + t);
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c != t) {
                System.out.println("  caused by: " + c);
            }
            StackTraceElement[] frames = c.getStackTrace();
            for (int i = 0, shown = 0; i < frames.length && shown < 8; i++) {
                String name = frames[i].getClassName();
                if (i == 0 || name.startsWith("com.tortano.") && !name.startsWith("com.tortano.stub.device")) {
                    System.out.println("    at " + frames[i]);
                    shown++;
                }
            }
        }
    }

    /** The user closes the app and opens it again from the launcher. */
    public static Activity launch() {
        closeAll();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(intent, null, -1);
        idle();
        return top();
    }

    /** Starts an app activity by class name with string extras "key=value". */
    public static void start(String className, String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app.getPackageName(), className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String extra : extras) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        app.startActivity(intent);
        step();
    }

    public static Activity top() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1).activity();
    }

    private static void open(Intent intent, Activity caller, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            capture = new Screen(null, caller, intent, requestCode);
            System.out.println("camera opened");
            if (cameraPicture != null) {
                shoot();
            }
            return;
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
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
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), caller, intent, requestCode);
        STACK.add(screen);
        System.out.println("opened " + type.getName());
        try {
            screen.controller.setup();
        } catch (RuntimeException e) {
            STACK.remove(screen);
            if (below != null) {
                below.controller.resume();
                below.resumed = true;
            }
            throw e;
        }
        screen.resumed = true;
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Opens the activities the app started and closes the finished ones; true when anything changed. */
    private static boolean follow() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (ShadowActivity.IntentForResult r; (r = app.getNextStartedActivityForResult()) != null; ) {
            started.add(0, r);
        }
        app.clearNextStartedActivities();
        for (ShadowActivity.IntentForResult r : started) {
            open(r.intent, top(), r.requestCode);
        }
        List<Screen> closed = new ArrayList<>();
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Screen s = STACK.get(i);
            if (s.activity().isFinishing() || s.activity().isDestroyed()) {
                STACK.remove(i);
                closed.add(s);
                if (s.resumed) {
                    s.controller.pause();
                }
            }
        }
        Screen next = STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
        if (next != null && next.stopped && !closed.isEmpty()) {
            next.controller.restart();
            next.stopped = false;
        }
        for (Screen s : closed) {
            if (s.requestCode >= 0 && s.caller != null && !s.caller.isDestroyed()) {
                ShadowActivity result = shadowOf(s.activity());
                shadowOf(s.caller).receiveResult(s.intent, result.getResultCode(), result.getResultIntent());
            }
        }
        if (next != null && !next.resumed && !closed.isEmpty()) {
            next.controller.resume();
            next.resumed = true;
        }
        for (Screen s : closed) {
            if (!s.stopped) {
                s.controller.stop();
            }
            s.controller.destroy();
            System.out.println("closed " + s.activity().getClass().getName());
        }
        if (STACK.isEmpty() && !closed.isEmpty()) {
            System.out.println("the app has no screen open");
        }
        return !started.isEmpty() || !closed.isEmpty();
    }

    private static void closeAll() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Screen s = STACK.remove(i);
            if (s.resumed) {
                s.controller.pause();
            }
            if (!s.stopped) {
                s.controller.stop();
            }
            s.controller.destroy();
            System.out.println("closed " + s.activity().getClass().getName());
        }
        capture = null;
    }

    /** Runs the main looper's due work and follows the started and finished activities. */
    public static void step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20; i++) {
            looper.idle();
            if (!follow()) {
                return;
            }
        }
    }

    /** Waits until the main looper and background work (OkHttp, Rx, plain threads) stay quiet for 300 ms, at most 10 s. */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = !looper.isIdle() || backgroundBusy();
            looper.idle();
            busy |= follow();
            long now = System.currentTimeMillis();
            if (busy) {
                quiet = now;
            } else if (now - quiet >= 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean backgroundBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if (t != Thread.currentThread() && t.getState() == Thread.State.RUNNABLE && (name.startsWith("Rx")
                    || name.startsWith("OkHttp") || name.startsWith("Thread-") || name.startsWith("AsyncTask"))) {
                return true;
            }
        }
        return false;
    }

    /** Lets the device clock run on by ms (default 1 s) along with real time, so delayed work fires; settles before and after. */
    public static void pass(long ms) {
        idle();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 20) {
            looper.idleFor(Duration.ofMillis(Math.min(20, ms - t)));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        idle();
    }

    /** The windows of the top activity, bottom first: its own, then its showing dialogs and popups. */
    private static List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return out;
        }
        View decor = top.getWindow().getDecorView();
        out.add(decor);
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != decor && root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()
                    && activityOf(root.getContext()) == top) {
                out.add(root);
            }
        }
        return out;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static View window() {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new AssertionError("no screen is open");
        }
        return windows.get(windows.size() - 1);
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    private static boolean visible(View v) {
        return v.isShown() && (v.getWidth() == 0 || v.getGlobalVisibleRect(new Rect()));
    }

    /** The visible view in the top window named by id name, tag, text, hint or content description. */
    public static View find(String key) {
        List<View> all = new ArrayList<>();
        collect(window(), all);
        for (int pass = 0; pass < 2; pass++) {
            for (View v : all) {
                boolean hit = pass == 0 ? key.equals(idName(v)) || key.equals(String.valueOf(v.getTag()))
                        : v instanceof TextView && (key.equals(((TextView) v).getText().toString().trim())
                        || key.equals(String.valueOf(((TextView) v).getHint()).trim()))
                        || key.equals(String.valueOf(v.getContentDescription()));
                if (hit) {
                    return v;
                }
            }
        }
        throw new AssertionError("no visible view '" + key + "' on " + printScreen());
    }

    private static void collect(View v, List<View> out) {
        if (!visible(v)) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps a view (or the list item or clickable parent holding it). */
    public static void tap(String key) {
        View v = find(key);
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int position = list.getPositionForView(x);
                list.performItemClick(x, position, list.getItemIdAtPosition(position));
                step();
                return;
            }
            if (x.isClickable() || x.hasOnClickListeners()) {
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

    public static void check(String key) {
        View v = find(key);
        if (!(v instanceof Checkable)) {
            throw new AssertionError("'" + key + "' cannot be checked");
        }
        v.performClick();
        step();
        System.out.println(key + (((Checkable) v).isChecked() ? " [x]" : " [ ]"));
    }

    /** Back on the top dialog or popup, the open camera, or the top activity. */
    public static void back() {
        if (capture != null) {
            Screen s = capture;
            capture = null;
            if (s.requestCode >= 0 && s.caller != null) {
                shadowOf(s.caller).receiveResult(s.intent, Activity.RESULT_CANCELED, null);
            }
            System.out.println("camera closed");
        } else {
            View w = window();
            Activity top = top();
            Dialog dialog = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView() == w) {
                    dialog = d;
                }
            }
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (w != top.getWindow().getDecorView()) {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                top.onBackPressed();
            }
        }
        step();
    }

    /** Activity, showing dialogs, a new toast, waiting requests and the visible texts of the top window. */
    public static String printScreen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        if (top == null) {
            return "screen: none (the app is closed)\n";
        }
        out.append("screen: ").append(top.getClass().getName()).append('\n');
        List<String> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                dialogs.add(d.getClass().getSimpleName());
            }
        }
        if (!dialogs.isEmpty()) {
            out.append("dialogs: ").append(String.join(", ", dialogs)).append('\n');
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        ShadowActivity.PermissionsRequest request = pendingRequest();
        if (request != null) {
            out.append("asks permission: ").append(String.join(" ", request.requestedPermissions)).append('\n');
        }
        if (capture != null) {
            out.append("camera: open, waiting for a picture\n");
        }
        List<View> all = new ArrayList<>();
        collect(window(), all);
        for (View v : all) {
            String text = null;
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                text = tv.getText().length() > 0 ? tv.getText().toString()
                        : tv.getHint() != null && tv.getHint().length() > 0 ? "(hint) " + tv.getHint() : null;
            }
            if (text == null && (v instanceof Checkable || v.isClickable() && !"-".equals(idName(v)))) {
                text = "<" + v.getClass().getSimpleName() + ">";
            }
            if (text == null) {
                continue;
            }
            text = text.replace('\n', ' ');
            out.append(idName(v)).append(": ").append(text.length() > 160 ? text.substring(0, 160) + "…" : text);
            if (v instanceof Checkable) {
                out.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            }
            out.append(v.isEnabled() ? "" : " (disabled)").append('\n');
        }
        return out.toString();
    }

    /** Saves the screen as PNG: the top activity's window with its dialogs and popups drawn over it. */
    public static void shot(File file) throws IOException {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new AssertionError("no screen is open");
        }
        DisplayMetrics metrics = top().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View w : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if (w != windows.get(0) && lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect(0, 0, w.getWidth(), w.getHeight());
            if (w != windows.get(0) && lp != null) {
                Gravity.apply(Gravity.getAbsoluteGravity(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, View.LAYOUT_DIRECTION_LTR),
                        w.getWidth(), w.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, frame);
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            w.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        dir.mkdirs();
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

    /** Grants permissions ("CAMERA" or the full name) and answers a waiting permission request. */
    public static void grant(String... permissions) {
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = permissions[i].contains(".") ? permissions[i] : "android.permission." + permissions[i];
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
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
            results[i] = RuntimeEnvironment.getApplication().checkSelfPermission(r.requestedPermissions[i]);
        }
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).activity();
            if (shadowOf(a).getLastRequestedPermission() == r) {
                a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
            }
        }
        step();
    }

    public static void finger(boolean match) {
        cn.wislearn.fingerprint.FingerprintIdentify.touch(match);
        step();
    }

    /** The next photo the camera takes is this picture; given now if the app has the camera open. */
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
        Screen s = capture;
        capture = null;
        Uri output = s.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output != null && "file".equals(output.getScheme())) {
                Files.copy(cameraPicture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else if (output != null) {
                try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    Files.copy(cameraPicture.toPath(), out);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("camera took " + cameraPicture + (output == null ? "" : " into " + output));
        cameraPicture = null;
        if (s.requestCode >= 0 && s.caller != null && !s.caller.isDestroyed()) {
            shadowOf(s.caller).receiveResult(s.intent, Activity.RESULT_OK, new Intent().setData(output));
        }
    }

    /** Puts a picture into the device's Pictures folder. */
    public static void picture(File picture) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File copy = new File(dir, picture.getName());
        Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("picture at " + copy);
    }

    /** Sets the last known GPS and network location; the geocoder answers the city (default 长沙市, 湖南省). */
    public static void location(double lat, double lng, String cityName) {
        if (cityName != null) {
            city = cityName;
            province = cityName;
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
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

    /** Calls the campus server, e.g. server("GET", "/stub/records"), and returns its answer. */
    public static String server(String method, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method.toUpperCase(Locale.ROOT));
        try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
            return c.getResponseCode() + " " + (in == null ? "" : new String(readAll(in), UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The device's geocoder: answers the city set by {@link #location}. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(lat);
            address.setLongitude(lng);
            address.setAdminArea(province);
            address.setLocality(city);
            address.setAddressLine(0, province.equals(city) ? city : province + city);
            return Collections.singletonList(address);
        }
    }
}
