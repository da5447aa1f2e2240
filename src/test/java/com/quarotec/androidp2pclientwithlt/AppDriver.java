package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.CameraPairing;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.bind_device.AddDeviceApBleLanTest;
import com.quarotec.androidp2pclientwithlt.shadows.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.bertsir.zbar.QrManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric and plays the steps of the file named by
 * -Dsteps, one a line ('#' starts a comment):
 *   click ID | type ID TEXT | tap TEXT | sms ID ACCOUNT | back | wait MS | shot NAME
 *   row ID N (clicks the row at position N, from 0, of the list with that id)
 *   touch ID-or-TEXT [left|right|up|down] (a finger on the view, at that side of it, held half a second;
 *   on a text beside a switch, on the switch of its row)
 *   type field TEXT (the first text field of the newest window) | keys ID (taps the characters the view shows)
 *   camera KIND NAME (IPC, D40, NVR, GUNBALL, 4G) | qr TEXT | alarm NAME TYPE (motion, human, ... or a number)
 *   wifi SSID (the phone is on that Wi-Fi network) | bluetooth on (the phone's Bluetooth LE is on)
 *   notification TEXT (taps the notification in the phone's shade whose title or text is TEXT)
 *   firmware NAME VERSION (the platform publishes that firmware for the camera's product)
 * The phone plays the app's voice prompts, and the cameras switched on hear its speaker.
 * After each step it writes target/shots/NN-NAME.png and, to target/shots/steps.log, the current
 * activity's name, the toasts and notifications shown during the step and the texts of the windows
 * over the screen.
 * Run: mvn -q test -Dtest=AppDriver -Dsteps=FILE (from the project folder).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {
    /** The screen's size; turned (swapped) when the app turns the screen. */
    private static int W = 1080, H = 1920;
    /** The alarm types by the names the app's alarm tables give them (ExtraFunction.getAlarmTypeImageRes). */
    private static final Map<String, Integer> ALARMS = Map.of("motion", 2, "human", 3, "electromobile", 15000,
            "car", 150006, "moto", 150007, "bicycle", 150008, "call", 61001);

    /** The activities running, the top first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File out = new File("target/shots");
    private int count = 0;
    private int toastsSeen = 0;
    private int servicesRun = 0;
    private final Set<Notification> notificationsSeen = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        out.mkdirs();
        Files.deleteIfExists(new File(out, "steps.log").toPath());
        Context app = RuntimeEnvironment.getApplication();
        // the phone's media store, where the app keeps its snapshots (Robolectric's own refuses deletes that match nothing)
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> CameraPairing.hear(pcm));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? List.of("shot start") : Files.readAllLines(new File(steps).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split(" ", 3);
            String rest = line.substring(w[0].length()).trim();
            Activity top = settle();
            switch (w[0]) {
                case "click": find(top, w[1]).performClick(); break;
                case "type": field(w[1].equals("field") ? windows(top).get(0) : find(top, w[1])).setText(w.length > 2 ? w[2] : ""); break;
                case "keys": keys(find(top, w[1])); break;
                case "tap": tap(top, rest); break;
                case "touch": touch(top, rest); break;
                case "after": after(top, rest); break;
                case "row": row(find(top, w[1]), Integer.parseInt(w[2])); break;
                case "sms": ((TextView) find(top, w[1])).setText(need(CloudPlatform.lastCaptcha(w[2]), "no SMS code sent to " + w[2])); break;
                case "back": top.onBackPressed(); break;
                case "wait": waitRealTime(Long.parseLong(w[1])); break;
                case "wifi": AddDeviceApBleLanTest.phoneOnWifi(rest); break;
                case "bluetooth": AddDeviceApBleLanTest.phoneBluetoothOn(); break;
                case "shot": break;
                case "camera": CloudPlatform.switchOnCamera(kind(w[1]), w[2]); break;
                case "abilities": CloudPlatform.addAbilities(w[1], w[2]); break;
                case "qr": QrManager.seeNext(rest); break;
                case "alarm": need(CloudPlatform.alarm(w[1], alarmType(w[2])), "no camera " + w[1]); break;
                case "notification": openNotification(rest); break;
                case "firmware": CloudPlatform.publishFirmware(need(CloudPlatform.camera(w[1]), "no camera " + w[1])[1], w[2], ""); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            // The PNG is named after the step: "shot NAME" gives NAME, "type ID TEXT" gives type-ID.
            String name = w[0].equals("shot") ? rest : w[0] + " " + (w[0].equals("type") || w[0].equals("sms") ? w[1] : rest);
            name = name.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-|-$", "");
            shot(settle(), name.substring(0, Math.min(name.length(), 40)));
        }
    }

    /** Runs the clock on by ms, as the app's own threads (searches, timers, the cameras) run meanwhile. */
    private void waitRealTime(long ms) throws Exception {
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    private static <T> T need(T value, String otherwise) {
        if (value == null) throw new IllegalStateException(otherwise);
        return value;
    }

    private static String kind(String kind) {
        if (!Arrays.asList(CloudPlatform.KIND_IPC, CloudPlatform.KIND_D40, CloudPlatform.KIND_NVR,
                CloudPlatform.KIND_GUN_BALL, CloudPlatform.KIND_4G, CloudPlatform.KIND_SENSOR).contains(kind)) {
            throw new IllegalArgumentException("camera kind is one of IPC, D40, NVR, GUNBALL, 4G, SENSOR: " + kind);
        }
        return kind;
    }

    private static int alarmType(String type) {
        Integer t = ALARMS.get(type.toLowerCase());
        return t != null ? t : Integer.parseInt(type);
    }

    /** The user taps the notification showing text in the shade: it goes as a tap would (auto-cancel ones go away). */
    private void openNotification(String text) throws Exception {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            Notification n = sbn.getNotification();
            if (text.equalsIgnoreCase(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || text.equalsIgnoreCase(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(sbn.getTag(), sbn.getId());
                n.contentIntent.send();
                return;
            }
        }
        throw new IllegalStateException("no notification shows \"" + text + "\"");
    }

    /** Opens the screen of intent over the current one, which stops behind it. */
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) c.get().finish();
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> running = null;
        for (ActivityController<? extends Activity> c : stack) if (c.get().getClass() == cls && !c.get().isFinishing()) running = c;
        Context app = RuntimeEnvironment.getApplication();
        if (running != null && app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // As Android does for a singleTask activity in the task: the ones above it finish, it gets the intent and comes back.
            while (stack.peek() != running) {
                ActivityController<? extends Activity> c = stack.pop();
                c.get().finish();
                destroy(c);
            }
            if (running != below) running.restart();
            running.newIntent(intent).resume();
            return;
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    /**
     * Builds each activity that the app started (from an activity, a dialog, a fragment or the
     * application context), drops the finished ones and hands a result to the activity that asked
     * for it.
     */
    private Activity settle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Deque<Intent> started = new ArrayDeque<>(); // in the order the app started them (Robolectric hands the newest first)
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            runServices(app);
            if (started.isEmpty()) {
                for (Intent newer; (newer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    started.push(newer);
                }
            }
            Intent next = started.poll();
            if (next != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    allow(next);
                } else if (Intent.ACTION_MAIN.equals(next.getAction()) && next.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && !stack.isEmpty()) {
                    // As on a phone: the app's launch intent brings its running task to the front.
                    log("  the app comes to the front");
                } else if (next.getComponent() == null) {
                    ResolveInfo r = app.getPackageManager().resolveActivity(next, 0);
                    if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
                        log("  outside the app: " + next);
                        continue;
                    }
                    start(new Intent(next).setClassName(app, r.activityInfo.name));
                } else {
                    start(next);
                }
            } else if (turn(stack.peek())) {
                log("  the screen turns");
            } else if (!dropFinished()) {
                return stack.peek().get();
            }
        }
        return stack.peek().get();
    }

    /** As a phone does: the screen turns to the orientation the top activity asks for (landscape or portrait). */
    private static boolean turn(ActivityController<? extends Activity> top) {
        int want = top.get().getRequestedOrientation();
        boolean land = top.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (want == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? land : want != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || !land) return false;
        RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
        int w = W; W = H; H = w;
        top.configurationChange();
        return true;
    }

    /** The app's services that were started run, as the system runs them. */
    private void runServices(Context app) throws Exception {
        for (Intent svc; (svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (svc.getComponent() == null || !app.getPackageName().equals(svc.getComponent().getPackageName())) continue;
            Class<? extends Service> cls = Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, svc).create().startCommand(0, ++servicesRun);
            log("  service ran: " + cls.getName());
        }
    }

    /** On the system's permission screen the user allows what the app asks for. */
    private void allow(Intent request) throws Exception {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        shadowOf(stack.peek().get()).receiveResult(request, Activity.RESULT_OK, answer);
        log("  allowed: " + String.join(", ", names));
    }

    /** Destroys one finished activity; when it was the top, the one below gets its result and comes back. */
    private boolean dropFinished() {
        ActivityController<? extends Activity> top = stack.peek();
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().isFinishing() || stack.size() == 1) continue;
            stack.remove(c);
            if (c == top) {
                c.pause();
                Activity below = stack.peek().get();
                try {
                    shadowOf(below).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                stack.peek().restart().resume();
            }
            destroy(c);
            return true;
        }
        return false;
    }

    /** Destroys a finished activity; as on a phone, the dialogs it left open go with it. */
    private static void destroy(ActivityController<? extends Activity> c) {
        c.stop().destroy();
        WindowManagerGlobal.getInstance().closeAll(c.get().getActivityToken(), c.get().getClass().getName(), "Activity");
    }

    /** The windows a user sees, newest first: dialogs and popups, then the top activity. */
    private List<View> windows(Activity top) {
        List<View> list = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.isShown() && !isActivityWindow(root)) list.add(0, root);
        }
        View decor = top.getWindow().getDecorView();
        layOut(decor, W, H);
        list.add(decor);
        return list;
    }

    private boolean isActivityWindow(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().peekDecorView() == root) return true;
        }
        return false;
    }

    private View find(Activity top, String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        for (View root : windows(top)) {
            View v = id == 0 ? null : onScreen(root, id);
            if (v == null && id != 0) v = root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalStateException("no view " + idName + " in " + top.getClass().getName());
    }

    /** Clicks the row at position (from 0) of a list (rows whose texts change, such as times). */
    private static void row(View list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            View row = a.getChildAt(position - a.getFirstVisiblePosition());
            a.performItemClick(row, position, a.getItemIdAtPosition(position));
        } else {
            ((ViewGroup) list).getChildAt(position).performClick();
        }
    }

    /** Clicks the view laid out right after the one that shows text (an arrow with no text or id of its own). */
    private void after(Activity top, String text) {
        View v = withText(top.getWindow().getDecorView(), text, true);
        if (v == null) throw new IllegalStateException("no view shows \"" + text + "\" in " + top.getClass().getName());
        ViewGroup parent = (ViewGroup) v.getParent();
        parent.getChildAt(parent.indexOfChild(v) + 1).performClick();
    }

    /** Clicks the view that shows text (or has it as content description), or its nearest clickable ancestor. */
    private void tap(Activity top, String text) {
        for (View root : windows(top)) {
            View v = withText(root, text, root == top.getWindow().getDecorView());
            if (v == null) continue;
            for (View c = v; c != null; ) {
                ViewParent p = c.getParent();
                if (p instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p;
                    int pos = list.getPositionForView(c);
                    list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                    return;
                }
                if (c.isClickable() || c.hasOnClickListeners()) {
                    c.performClick();
                    return;
                }
                c = p instanceof View ? (View) p : null;
            }
            throw new IllegalStateException("nothing to click at \"" + text + "\"");
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        if (menu != null && ((ShadowPopupMenu) Shadow.extract(menu)).isShowing()) {
            for (int i = 0; i < menu.getMenu().size(); i++) {
                MenuItem item = menu.getMenu().getItem(i);
                if (text.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                    menu.dismiss();
                    ((ShadowPopupMenu) Shadow.extract(menu)).getOnMenuItemClickListener().onMenuItemClick(item);
                    return;
                }
            }
        }
        throw new IllegalStateException("no view shows \"" + text + "\" in " + top.getClass().getName());
    }

    /** A finger down on the view (by id, else by text) at its centre or the side named last, held, then up. */
    private void touch(Activity top, String target) throws Exception {
        String side = target.replaceAll(".* (left|right|up|down)$", "$1");
        if (!side.equals(target)) target = target.substring(0, target.length() - side.length()).trim();
        View v = null;
        if (top.getResources().getIdentifier(target, "id", top.getPackageName()) != 0) v = find(top, target);
        for (View root : windows(top)) {
            if (v == null) v = withText(root, target, root == top.getWindow().getDecorView());
        }
        for (View row = v; v instanceof TextView && row != null && row.getParent() instanceof View; ) {
            row = (View) row.getParent();
            List<View> sw = new ArrayList<>();
            collectSwitch(row, sw);
            if (sw.size() == 1) { v = sw.get(0); break; }
            if (sw.size() > 1) break;
        }
        if (v == null) throw new IllegalStateException("no view " + target + " in " + top.getClass().getName());
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        if (side.equals("left")) x = v.getWidth() / 6f;
        if (side.equals("right")) x = v.getWidth() * 5 / 6f;
        if (side.equals("up")) y = v.getHeight() / 6f;
        if (side.equals("down")) y = v.getHeight() * 5 / 6f;
        long down = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        waitRealTime(500);
        v.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void collectSwitch(View v, List<View> found) {
        if (v instanceof com.suke.widget.SwitchButton && v.isShown()) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectSwitch(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** The text field that v is or holds first (a dialog, a labelled line edit). */
    private static TextView field(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = field(((ViewGroup) v).getChildAt(i));
                if (f instanceof android.widget.EditText) return f;
            }
        }
        return null;
    }

    /** Taps, on the keys of the same window, each character that the view shows (a code to copy). */
    private void keys(View shown) {
        for (char c : ((TextView) shown).getText().toString().toCharArray()) {
            View key = key(shown.getRootView(), String.valueOf(c));
            if (key == null) throw new IllegalStateException("no key " + c);
            key.performClick();
        }
    }

    /** The shown view under v with text that a click reaches (a key, not the digits typed so far). */
    private static View key(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) && (v.isClickable() || v.hasOnClickListeners())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = key(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view id under v that the screen shows (pages beside it, such as other tabs, may hold the same id). */
    private View onScreen(View v, int id) {
        if (!v.isShown()) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getId() == id && at[0] < W && at[1] < H && at[0] + v.getWidth() > 0 && at[1] + v.getHeight() > 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view under v that shows text; onScreen: only where the screen shows it (not a page beside it). */
    private View withText(View v, String text, boolean onScreen) {
        if (!v.isShown()) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = withText(((ViewGroup) v).getChildAt(i), text, onScreen);
                if (found != null) return found;
            }
        }
        boolean shows = v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim());
        shows |= text.equalsIgnoreCase(String.valueOf(v.getContentDescription()));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return shows && (!onScreen || at[0] < W && at[1] < H && at[0] + v.getWidth() > 0 && at[1] + v.getHeight() > 0) ? v : null;
    }

    private static void layOut(View root, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** Draws the top activity and the windows over it, as the phone's screen shows them, and logs the step. */
    private void shot(Activity activity, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows(activity);
        StringBuilder log = new StringBuilder(String.format("%02d-%s.png %s", ++count, name, activity.getClass().getName()));
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (i < windows.size() - 1) {
                drawWindow(canvas, w);
                String texts = texts(w, new StringBuilder()).toString().trim();
                if (!texts.isEmpty()) log.append("\n  window: ").append(texts);
            } else {
                w.draw(canvas);
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            log.append("\n  toast: ").append(t.getView() != null && (text == null || text.isEmpty()) ? com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport.textOf(t.getView()).replace("|", " ").trim() : text);
        }
        for (StatusBarNotification sbn : RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = sbn.getNotification();
            if (notificationsSeen.add(n)) {
                log.append("\n  notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                        .append(" | ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        try (FileOutputStream o = new FileOutputStream(new File(out, String.format("%02d-%s.png", count, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        log(log.toString());
    }

    /** A dialog or popup drawn where its window's layout params put it. */
    private static void drawWindow(Canvas canvas, View w) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        int ws = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        int hs = lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        w.measure(View.MeasureSpec.makeMeasureSpec(lp.width > 0 ? lp.width : W, lp.width > 0 ? View.MeasureSpec.EXACTLY : ws),
                View.MeasureSpec.makeMeasureSpec(lp.height > 0 ? lp.height : H, lp.height > 0 ? View.MeasureSpec.EXACTLY : hs));
        w.layout(0, 0, w.getMeasuredWidth(), w.getMeasuredHeight());
        Rect at = new Rect();
        int gravity = lp.gravity == 0 ? Gravity.CENTER : lp.gravity;
        Gravity.apply(gravity, w.getMeasuredWidth(), w.getMeasuredHeight(), new Rect(0, 0, W, H), lp.x, lp.y, at);
        if (lp.dimAmount > 0 && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(((int) (lp.dimAmount * 255)) << 24);
        }
        canvas.save();
        canvas.translate(at.left, at.top);
        w.draw(canvas);
        canvas.restore();
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        if (!v.isShown() && v.getParent() != null) return sb;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb;
    }

    private void log(String line) throws Exception {
        Files.write(new File(out, "steps.log").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.println(line);
    }
}
