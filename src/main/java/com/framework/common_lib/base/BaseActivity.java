/*
 * Base activity combining data binding, a ViewModel, status-bar styling, network monitoring, a
 * permission dialog and keyboard handling. onCreate optionally goes full screen before setting
 * content, binds getViewLayoutId, obtains the getViewModel class, styles the status bar, then
 * calls initData, registerViewModelObserver, initToolbar and initListener in that order. A
 * connectivity receiver is registered in onStart and unregistered in onStop, passing changes to
 * onNetStateChanged. A touch outside a focused EditText clears its focus and hides the keyboard.
 */
package com.framework.common_lib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.framework.common_lib.R;
import com.framework.common_lib.ui.status.StatusBarUtil;

/**
 * 以后所有的Activity，都可以继承这个BaseActivity
 */
public abstract class BaseActivity<VDB extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    private AlertDialog mDialog;
    protected VDB mViewBinding;
    protected VM mViewModel;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags go on before setContentView so the first layout pass is already full
        // screen.
        if (isFullScreen()) {
            requestFullScreen();
        }
        mViewBinding = DataBindingUtil.setContentView(this, getViewLayoutId());
        // A provider scoped to this activity returns the same ViewModel instance across
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(getViewModel());
        // Lets LiveData used in the layout follow this activity's lifecycle.
        mViewBinding.setLifecycleOwner(this);
        //初始化抬头栏
        StatusBarUtil.setColor(this, getResources().getColor(android.R.color.white), 1);
        //设置状态栏模式为light，文字颜色为黑色
        StatusBarUtil.setLightMode(this);
        //隐藏伪状态栏View
        StatusBarUtil.hideFakeStatusBarView(this);

        // The hooks run after the binding and ViewModel exist, so subclasses can use both in them.
        initData();
        registerViewModelObserver();
        initToolbar();
        initListener();
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected void requestFullScreen() {
        //全屏，并让内容延伸到刘海区域
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Display-cutout mode is only available from API 28; short-edges lets content extend into
        // the cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    protected void registerViewModelObserver() {

    }

    protected void initListener() {

    }

    /**
     * 子类实现,实现toolBar的设定
     */
    protected void initToolbar() {
    }

    /**
     * 子类实现,实现初始化核心参数
     */
    protected void initData() {
    }

    /**
     * 返回布局文件资源Id
     *
     * @return
     */
    protected abstract int getViewLayoutId();

    /**
     * 给自己创建VM
     * 反射
     *
     * @return
     */
    protected abstract Class<VM> getViewModel();

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver();

    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    protected void hideInputKeyboard(View view) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested at once, while showSoftInput is posted to run 200 ms later on the view.
     */
    protected void showSoftInputFromWindow(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * On API 23 and up, the active network counts only when the system has validated it; older
     * versions accept any connected mobile or Wi-Fi network.
     */
    protected static boolean isNetSystemUsable(Context context) {
        boolean isNetUsable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (networkCapabilities != null) {
                isNetUsable = networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetworkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobileNetworkInfo.isConnected() || wifiNetworkInfo.isConnected()) {
                isNetUsable = true;
            }
        }
        return isNetUsable;
    }


    /**
     * A new receiver is created on each onStart and unregistered on the matching onStop.
     */
    private ConnectionChangeReceiver netStateChangeReceiver;

    /**
     * Subclass hook: receives true when mobile or Wi-Fi is connected, otherwise false.
     */
    protected void onNetStateChanged(boolean netState) {

    }

    /**
     * 监控网络状态变化
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        netStateChangeReceiver = new ConnectionChangeReceiver();
        BaseActivity.this.registerReceiver(netStateChangeReceiver, filter);
    }

    /**
     * 取消监听
     */
    private void unregisterReceiver() {
        // The null check covers an onStop that was not preceded by registration.
        if (null != netStateChangeReceiver) {
            unregisterReceiver(netStateChangeReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver();
        // The permission dialog is also closed whenever the activity stops.
        dismissPermissionDialog();
    }

    /**
     * 检查网络状态广播接收器
     */
    private class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);


            NetworkInfo mobileNetworkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mobileNetworkInfo.isConnected() || wifiNetworkInfo.isConnected()) {
                onNetStateChanged(true);
            } else {
                onNetStateChanged(false);
            }
        }
    }


    /**
     * 弹出申请权限的dialog
     */
    protected final void showPermissionDialog(String address, View.OnClickListener onClickListener) {
        // The dialog and its view are built once and reused; each call refreshes texts and click
        // listeners. The address fills both placeholders of permission_name, and a null listener
        // makes confirm open this app's system settings page.
        if (mDialog == null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
            mBuilder.setView(view);
            mDialog = mBuilder.create();
        }

        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView tvRemind = (TextView) view.findViewById(R.id.tv_remind);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);


        btnCancel.setText("取消");
        tvRemind.setText(getString(R.string.apply_permission));
        tvContent.setText(String.format(getResources().getString(R.string.permission_name), address, address));
        btnConfirm.setText(getString(R.string.go_authorization));

        btnCancel.setOnClickListener(v -> {
            //取消
            mDialog.dismiss();
        });
        if (onClickListener != null) {
            btnConfirm.setOnClickListener(v -> {
                //去授权
                onClickListener.onClick(v);
                mDialog.dismiss();
            });
        } else {
            btnConfirm.setOnClickListener(v -> {
                //去授权
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
                mDialog.dismiss();
            });

        }

        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so only the two buttons close it; the isShowing check prevents a second
        // show on repeated calls.
        mDialog.setCancelable(false);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    protected final void dismissPermissionDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and every event still goes to super, so the touched view
        // receives it too.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, matching the global rect from
                // getGlobalVisibleRect.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    //点击输入框外部时收起软键盘
                    view.clearFocus();
                    InputMethodManager imhm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imhm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
