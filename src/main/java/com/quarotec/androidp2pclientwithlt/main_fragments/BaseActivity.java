/*
 * Abstract activity base that screens such as CloudStorageActivity extend for shared behavior.
 * That behavior covers a white navigation bar, a font scale pinned to the default, hiding the soft
 * keyboard when a touch lands outside the focused EditText, a left-edge swipe that acts as Back,
 * permission-request hooks, and an optional connectivity callback. Touch handling keeps a
 * VelocityTracker and a copy of the last ACTION_DOWN event across calls to dispatchTouchEvent.
 * onDestroy recycles the tracker and unregisters the receiver that registerNetChangeListener
 * creates. A restored instance state starts UsernameLoginActivity, while a fresh start sets the
 * marker that isFirstCreate reports.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;

import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * When true, dispatchTouchEvent runs the edge-swipe and keyboard-hiding logic; a subclass that
     * sets it to false turns off both.
     */
    protected boolean disableSlidingBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
        // On recreation the login screen is started and mFirstCreateMarker stays null, so
        // isFirstCreate returns false for this instance.
        if (null != savedInstanceState) {
            /*savedInstanceState
            Bundle class is used to store the state of the activity.
            It will be null if the user navigates to activity for the first time
            and will be having some values if activity has been recreated after
            being destroyed due to configuration change(like screen rotation) or due to being in background for too long.*/
            startActivity(new Intent(P2PApplication.getInstance(), UsernameLoginActivity.class));
        } else {
            mFirstCreateMarker = new Object();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //keep the font scale fixed at 1.0
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.fontScale = (float) 1.0;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        try {
            // super runs first; the empty catch below swallows any failure from unregistering or
            // recycling, so teardown does not crash.
            super.onDestroy();
            if (mNetChangeRecver != null) {
                // The receiver exists only after registerNetChangeListener was called, so
                // activities that never registered skip both this step and the clearing of input
                // method references.
                unregisterReceiver(mNetChangeRecver);
                BaseActivity.fixInputMethodManagerLeak(this);
            }
            if (mVelocityTracker != null) {
                // Returns the tracker that dispatchTouchEvent obtained on first touch.
                mVelocityTracker.recycle();
            }
        } catch (Exception e) {
        }
    }

    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // Back finishes the activity directly, and the key event is still passed on to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 只有手指按下位置距离左边缘在此px之内，滑动返回才生效
     */
    private static final int LEFT_EDGE_FINGER_DISTANCE = 50;
    /**
     * 在ACTION_UP里检测手指X轴的速度
     */
    private VelocityTracker mVelocityTracker;
    /**
     * 触发ACTION_DOWN时的事件event
     */
    private MotionEvent mActionDownEvent;

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableSlidingBack) {
            if (mVelocityTracker == null) {
                // Obtained on the first touch and reused for the rest of the activity's life.
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);

            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (null != mActionDownEvent) {
                    mActionDownEvent.recycle();
                }
                // A copy is kept because ev may be recycled once dispatch returns; the previous
                // copy is recycled first, so only one copy is ever held.
                mActionDownEvent = MotionEvent.obtain(ev);
                //界面的任何位置点击手指
                View view = getCurrentFocus();
                if (isShouldHideInput(view, ev)) {
                    hideInputMethod(BaseActivity.this, view);
                }
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                int pointerId = ev.getPointerId(0);
                //最大惯性速度
                int maximumVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();
                //最小可被看作滑动的速度
                int minimumVelocity = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
                // A unit of 1000 gives velocity in pixels per second, capped at the system's
                // maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                float velocityX = mVelocityTracker.getXVelocity(pointerId);
                //从左边缘向右滑动超过300px且速度足够时关闭Activity
                if (mActionDownEvent.getX() <= LEFT_EDGE_FINGER_DISTANCE && ev.getX() - mActionDownEvent.getX() >= 300 && Math.abs(velocityX) >= minimumVelocity) {
                    onBackPressed();
                }
            }
        }

        // The event always continues to normal dispatch, so views still receive the touch that
        // triggered Back or hid the keyboard.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param context
     * @param v
     */
    static Boolean hideInputMethod(Context context, View v) {
        // Gives false if no input method service is available; otherwise it returns the result of
        // hideSoftInputFromWindow.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 判断点击位置是否在输入框之外
     *
     * @param v
     * @param event
     */
    static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts; for any other view, or for null, the keyboard is left as
        // it is.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive: for a field at left 100 with width 200, right is 300, so a
            // touch at x=350, or exactly at x=300, counts as outside and returns true.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Set only in onCreate when there is no saved state.
     */
    Object mFirstCreateMarker = null;

    public boolean isFirstCreate() {
        return mFirstCreateMarker != null;
    }

    public void requestPermission(final int requestCode, final String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Empty hook called after each permission result; subclasses override it to act on
     * grantResults for their requestCode.
     */
    public void doRequestPermissionsResult(final int requestCode, final int[] grantResults) {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doRequestPermissionsResult(requestCode, grantResults);
    }

    public void setKeepScreenOn()
    {
        final Window window = getWindow();
        // Keeps the screen on while this window is shown; nothing here clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Clears the InputMethodManager's references to views of the given context
     * so that the context is not leaked.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // InputMethodManager fields are read by name through reflection; a field that a platform
        // version lacks throws, and the error is caught per name so the loop goes on.
        String[] viewArr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (String v : viewArr) {
            try {
                f = imm.getClass().getDeclaredField(v);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // A field that points at a view of this context is nulled, so it no longer
                    // holds the destroyed activity; the loop stops at the first field that holds a
                    // view of another context and leaves the remaining names unchecked.
                    if (v_get.getContext() == destContext) {
                        /**
                         * dest view holds curRootView,so wee need clean this view
                         */
                        f.set(imm, null);
                    } else {
                        /**
                         * dest view is not equals curRootView,so wo do nothings
                         */
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Resetting to a default Configuration on every call forces default values, including
        // fontScale 1.0, onto these resources whenever any code asks for them.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    //region handle net state change
    private NetChangedListener mNetChangeListener = null;
    /**
     * Called on each connectivity broadcast, with no details of the new state.
     */
    public interface NetChangedListener {
        void OnNetStateChanged();
    }

    private NetChangeReceiver mNetChangeRecver = null;

    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //check java doc on ConnectivityManager.CONNECTIVITY_ACTION
                ConnectivityManager connectService =
                        (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectService.getActiveNetworkInfo();
                boolean isAvailableNet = false;
                if (networkInfo != null && networkInfo.isAvailable()) {
                    isAvailableNet = true;
                }
                // The listener is read when each broadcast arrives, so a later
                // registerNetChangeListener call swaps the callback without adding a second
                // receiver.
                if (mNetChangeListener != null) {
                    mNetChangeListener.OnNetStateChanged();
                }
            } catch (Exception e) {
            }
        }
    }

    public void registerNetChangeListener(NetChangedListener netChangedListener) {
        // Replaces any earlier listener; the receiver is registered at most once per activity and
        // is unregistered in onDestroy.
        mNetChangeListener = netChangedListener;
        // 网络状态改变广播
        if (mNetChangeRecver == null) {
            mNetChangeRecver = new NetChangeReceiver();
            IntentFilter filter = new IntentFilter();
            // CONNECTIVITY_ACTION is a sticky broadcast, so the listener may be called right after
            // registration with the current state.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetChangeRecver, filter);
        }

    }
    //endregion
}
