/*
 * Shows an incoming device call as a floating strip at the top of the screen, with a ringtone, a
 * screen wake-up and a 23-second timeout. createWindow parses the call push, fills in the device
 * name and starts the countdown. The two buttons and the timer then tear the strip down through
 * removeWindow. All state lives in static fields shared by these paths, so one call window exists
 * at a time and a new call replaces the one shown. A non-null floatView is what marks the window
 * as shown.
 */
package com.quarotec.androidp2pclientwithlt.WindowManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.hjq.permissions.XXPermissions;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class FloatWindowManagerNew {
    public static final String TAG = "FloatWindowManager";

    private static WindowManager mWindowManager;
    private static View floatView;
    private static WindowManager.LayoutParams floatViewWindowParams;
    private static ImageView btnClose;
    private static ImageView btnUpdate;
    private static TextView tv_call_dev_name;
    private static String mIotId;
    private static String mExtraMap;
    private static CwUserClient.OwnerActiveCallResponse activeCallResponse;
    private static CwUserClient.OwnerActiveCallOffLineResponse activeCallOffLineResponse;
    private static DeviceManager.Device mDevice;
    public static Timer timer;
    public static MediaPlayer mMediaPlayer;
    public static android.os.PowerManager.WakeLock mWakelock;
    private Context mContext;

    /**
     * A type of 0 means the response is an offline push (OwnerActiveCallOffLineResponse); any
     * other value means an online active-call response. Without the overlay permission the method
     * returns without showing, ringing or waking anything.
     */
    public static void createWindow(Context context, String response, int type) {
        if (!XXPermissions.isGranted(context, "android.permission.SYSTEM_ALERT_WINDOW")) {
            //说明系统没有给权限
            return;
        }
        // Removing first nulls floatView, so the block below inflates a fresh view and binds its
        // listeners again.
        if (isWindowShowing()) {
            removeWindow(context);//先删除再添加
        }
        Log.d(TAG, "createWindow:创建窗口");
        //call in
        if (mMediaPlayer == null) {
            Log.d(TAG, "createWindow: mMediaPlayer为空=" + mMediaPlayer);
            // The ringtone starts only when no player is kept; if one is kept and playing, it is
            // stopped and released instead, and this call rings nothing.
            mMediaPlayer = MediaPlayer.create(context, R.raw.alarm);
            mMediaPlayer.start();
        } else {
            Log.d(TAG, "createWindow: mMediaPlayer不为空=" + mMediaPlayer);
            //把铃声停掉
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        mWindowManager = getWindowManager(context);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        //获取屏幕的宽高
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // The strip is 95% of the screen width and 20% of its height, e.g. 1026 by 480 pixels on a
        // 1080 by 2400 display.
        int whiteHeight = (int) (screenHeight * 0.20f);
        if (floatView == null) {
            floatView = LayoutInflater.from(context).inflate(R.layout.activity_window_manager, null);
            initView(floatView);
            initListener(context);
            // Params are built once and kept across windows; TYPE_APPLICATION_OVERLAY is required
            // for overlays from Android O on, and FLAG_NOT_FOCUSABLE leaves key input to whatever
            // is behind the strip.
            if (floatViewWindowParams == null) {
                int mFlags;
                int mType;
                mFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mType = WindowManager.LayoutParams.TYPE_TOAST;
                }
                floatViewWindowParams = new WindowManager.LayoutParams((int) (screenWidth * 0.95f), whiteHeight
                        , mType, mFlags
                        , PixelFormat.TRANSLUCENT);
            }
            // The position is reset on each add, so a strip dragged during an earlier call reopens
            // at the top.
            floatViewWindowParams.gravity = Gravity.TOP;
            floatViewWindowParams.x = 0;
            floatViewWindowParams.y = 0;
            mWindowManager.addView(floatView, floatViewWindowParams);
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock turns the screen on (ACQUIRE_CAUSES_WAKEUP) and has no timeout; only the
        // two button handlers release it.
        mWakelock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                , "target"
        );
        mWakelock.acquire();//唤醒屏幕
        if (type == 0) {
            activeCallOffLineResponse = JSON.parseObject(response, CwUserClient.OwnerActiveCallOffLineResponse.class);
            // mIotId is kept for the answer button, which posts it on.
            mIotId = activeCallOffLineResponse.getExt().getIotId();
        } else {
            activeCallResponse = JSON.parseObject(response, CwUserClient.OwnerActiveCallResponse.class);
            mIotId = activeCallResponse.getIotId();
        }
        if (type == 0) {
            //来自离线推送
            String content = activeCallOffLineResponse.getContent();
            // The offline push carries no device name field, so the name is the content text
            // before the call marker; the content must contain that marker.
            int index = content.indexOf("接收到主动呼叫");
            String name = content.substring(0, index);
            tv_call_dev_name.setText(name);
        } else {
            try {
                // Any exception here, such as no device known for the id, falls back to the
                // generic call label.
                mDevice = DeviceManager.getInstance().findDeviceFromUid(mIotId);
                String titleName = mDevice.titleName;
                tv_call_dev_name.setText(titleName);
            } catch (Exception e) {
                tv_call_dev_name.setText(R.string.push_active_call);
            }
        }
        countDownTwenty(context);
    }

    private static void countDownTwenty(Context context) {
        // The task runs on the timer's own thread every second, starting now; its deadline is 23
        // seconds after the task is built.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            Date date = new Date();
            long start = date.getTime();
            long end = start + 23 * 1000;

            @Override
            public void run() {
                long curTime = new Date().getTime();
                // Integer division: 22.5 s in, 500 ms remain, time is 0 and the strip is removed,
                // so it closes once less than a second is left.
                long time = (end - curTime) / 1000;
                if (time <= 0) {
                    Log.d(TAG, "onClick:移除窗口5");
                    removeWindow(context);
                    // Only the timeout clears GlobalData.isActiveCalling; the buttons leave it as
                    // it is.
                    GlobalData.isActiveCalling = false;
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    private static void initListener(Context context) {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang-up removes the strip, releases the wake lock, stops the countdown and stops
                // the ringtone if it plays. If any step throws, for example when no player is
                // kept, the catch removes the window again, which does nothing once floatView is
                // null.
                try {
                    Log.d(TAG, "onClick:移除窗口4");
                    removeWindow(v.getContext());
                    mWakelock.release();//关闭唤醒
                    timer.cancel();
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    removeWindow(v.getContext());
                    Log.d(TAG, "onClick:移除窗口3");
                }
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开主界面
                Intent intent = new Intent(context, HomeActivity.class);
                // HomeActivity is started from a context that may not be an activity, which needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                String iotId = mIotId;
                //通过EventBus通知跳转
                EventBus.getDefault().post(EventMsg.NewMsg(66337, iotId));
                Log.d(TAG, "onClick:移除窗口2");
                // The teardown matches the hang-up button, except that only the ringtone stop is
                // guarded here.
                removeWindow(v.getContext());
                mWakelock.release();//关闭唤醒
                timer.cancel();
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "onClick:移除窗口1");
                    removeWindow(v.getContext());

                }
            }
        });
        floatView.setOnTouchListener(new View.OnTouchListener() {
            double x;
            double y;
            double px;
            double py;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, the window position and the raw screen touch point are saved;
                        // each move sets the window to the saved position plus the finger's
                        // travel, e.g. saved x 0, press at 300 and move to 340 give x 40.
                        x = floatViewWindowParams.x;
                        y = floatViewWindowParams.y;

                        px = event.getRawX();
                        py = event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        floatViewWindowParams.x = (int) (x + event.getRawX() - px);
                        floatViewWindowParams.y = (int) (y + event.getRawY() - py);
                        mWindowManager.updateViewLayout(floatView, floatViewWindowParams);
                        break;
                }

                // Returning false leaves the event unconsumed.
                return false;
            }
        });
    }


    private static void initView(View floatView) {
        btnClose = (ImageView) floatView.findViewById(R.id.iv_phone_off);
        btnUpdate = (ImageView) floatView.findViewById(R.id.iv_phone_on);
        tv_call_dev_name = (TextView) floatView.findViewById(R.id.tv_call_dev_name);

    }

    /**
     * 消除浮窗
     */
    public static void removeWindow(Context context) {
        if (floatView != null) {
            WindowManager windowManager = getWindowManager(context);
            if (windowManager != null) {
                windowManager.removeView(floatView);
            }
            // Nulling floatView marks the window as gone for isWindowShowing and makes the next
            // createWindow inflate a new view.
            floatView = null;
        }
    }


    private static WindowManager getWindowManager(Context context) {
        // The WindowManager of the first context passed in is cached and reused for every later
        // call.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }


    /**
     * 是否正在显示
     *
     * @return true 显示
     * false 不显示
     */
    public static boolean isWindowShowing() {

        return floatView != null;

    }

}
