package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric and plays the steps of the file named by
 * -Dsteps (click ID, type ID TEXT, back, wait MS, shot NAME), one a line. After each step it writes
 * target/shots/NN-NAME.png and the current activity's name to target/shots/steps.log.
 * Run: mvn -q test -Dtest=AppDriver -Dsteps=FILE (from the project folder).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File out = new File("target/shots");
    private int count = 0;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? List.of("shot start") : Files.readAllLines(new File(steps).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split(" ", 3);
            Activity top = settle();
            switch (w[0]) {
                case "click": find(top, w[1]).performClick(); break;
                case "type": ((TextView) find(top, w[1])).setText(w.length > 2 ? w[2] : ""); break;
                case "back": top.onBackPressed(); break;
                case "wait": ShadowLooper.idleMainLooper(Long.parseLong(w[1]), java.util.concurrent.TimeUnit.MILLISECONDS); break;
                case "shot": break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            shot(settle(), w[0].equals("shot") ? w[1] : w[0]);
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Builds each activity that the current one started and drops the finished ones. */
    private Activity settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Activity top = stack.peek().get();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            if (top.isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                stack.peek().resume();
                continue;
            }
            return top;
        }
        return stack.peek().get();
    }

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : activity.findViewById(id);
        if (v == null) throw new IllegalStateException("no view " + idName + " in " + activity.getClass().getName());
        return v;
    }

    private void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.save();
            canvas.translate((1080 - d.getMeasuredWidth()) / 2f, (1920 - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        String file = String.format("%02d-%s.png", ++count, name);
        try (FileOutputStream o = new FileOutputStream(new File(out, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        String log = file + " " + activity.getClass().getName() + "\n";
        Files.write(new File(out, "steps.log").toPath(), log.getBytes(), count == 1
                ? new java.nio.file.OpenOption[]{java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.TRUNCATE_EXISTING, java.nio.file.StandardOpenOption.WRITE}
                : new java.nio.file.OpenOption[]{java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND});
        System.out.print(log);
    }
}
