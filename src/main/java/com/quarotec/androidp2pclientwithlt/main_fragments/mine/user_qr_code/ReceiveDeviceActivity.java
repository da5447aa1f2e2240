/*
 * Shows the signed-in account as a QR code. onCreate reads the stored login phone number and
 * builds a square encoder sized to two-thirds of the screen's shorter side. It then encodes either
 * the bare account or the account plus ";" and an app-type tag, depending on which custom-type
 * constant equals 4. The bitmap kept in _QRCodeImage is shown in qr_show_view, can be written to a
 * PNG and passed to the system share sheet from onClick, and is recycled in onDestroy.
 * QrBrightnessControl is driven from onStart and onStop, and an EventBus subscription closes the
 * screen on one message type.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_qr_code;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.QrBrightnessControl;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveDeviceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ReceiveDeviceActivity";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.btn_receive)
    StateButton btn_receive;

    @BindView(R.id.tv_open_share_me_page)
    TextView tv_open_share_me_page;


    @BindView(R.id.qr_show_view)
    ResizableImageView qr_show_view;

    Handler handler = new Handler();

    Typeface mIconfont;

    /**
     * Encoded bitmap from onCreate. It stays null when the bare-account branch sees an empty
     * account, and it is recycled in onDestroy, so it must not be drawn or compressed after that.
     */
    Bitmap _QRCodeImage;

    Encoder mEncoder;

    QrBrightnessControl mQrBrightnessControl;

    /**
     * Tag made of "A" plus the flag number, such as "A1". Only the branch that does not encode the
     * bare account sets it.
     */
    private String appType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_device);

        int color = getResources().getColor(R.color.colorToolbarBg);
        StatusBarUtil.setColor(this, color,1);
        StatusBarUtil.setLightMode(this);
        // Binding has to follow setContentView so the annotated views exist, and it has to come
        // before any of those fields is used below.
        ButterKnife.bind(this);

        // Matched by the unregister call in onDestroy, so Event stops receiving messages once the
        // screen is destroyed.
        EventBus.getDefault().register(this);

        // Typeface from asset
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.my_qr_code);

        main_toolbar_iv_left.setOnClickListener(this);
        tv_open_share_me_page.setOnClickListener(this);
        btn_receive.setOnClickListener(this);

        // The share button starts hidden, so the share path in onClick runs only if the button is
        // made visible.
        btn_receive.setVisibility(View.GONE);

        /*
         * Get screen size
         */
        //2/3 qrview image
        int tempSize;
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Integer math multiplies before dividing. A 1080x1920 screen gives 1080 * 2 = 2160, and
        // 2160 / 3 = 720 pixels per side.
        if(screenWidth < screenHeight)
            tempSize = screenWidth * 2/3;
        else
            tempSize = screenHeight * 2/3;

        // White background, black modules, no padding, and a square output of tempSize pixels on
        // each side.
        mEncoder = new Encoder.Builder()
                .setBackgroundColor(0xFFFFFFFF)
                .setCodeColor(0xFF000000)
                .setOutputBitmapPadding(0)
                .setOutputBitmapWidth(tempSize)
                .setOutputBitmapHeight(tempSize)
                .build();

        String account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);



        // If the AC18PRO constant equals 4, only the account is encoded. An empty account then
        // leaves the image view blank and _QRCodeImage null.
        if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO){
            if (!android.text.TextUtils.isEmpty(account)){

                _QRCodeImage = mEncoder.encode(account);
                qr_show_view.setImageBitmap(_QRCodeImage);

            }
        }else {
            // The flag is the position, 0 to 7, of the first constant in this chain that equals 4.
            // It stays -1 when none does. For example, if only APP_CUSTOM_TYPE_GW is 4, the flag
            // becomes 2.
            int appTypeFlag = -1;
            if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                appTypeFlag = 0;
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                appTypeFlag = 1;
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_GW) {
                appTypeFlag = 2;
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_XDZHSH) {
                appTypeFlag = 3;
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_PN) {
                appTypeFlag = 4;
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_KJZY) {
                appTypeFlag = 5;
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_VK) {
                appTypeFlag = 6;
            } else if (4 == P2PDefines.APP_CUSTOM_TYPE_HE) {
                appTypeFlag = 7;
            }
            String appTypeArg = "A";
            if (!android.text.TextUtils.isEmpty(appTypeArg)) {
                // With the "A" prefix, flag 2 yields "A2", and an unmatched flag yields "A-1".
                appType = appTypeArg + appTypeFlag;
            }
            // Example payload: account "12345" with flag 2 gives "12345;A2".
            String account_app_type = account + ";" + appType;
            Log.d(TAG, "onCreate:account_app_type： "+ account_app_type);

            if (!android.text.TextUtils.isEmpty(account_app_type)){

                _QRCodeImage = mEncoder.encode(account_app_type);
                qr_show_view.setImageBitmap(_QRCodeImage);

            }
        }

        // Created last in onCreate. The platform calls onStart, which uses it, only after onCreate
        // returns.
        mQrBrightnessControl = new QrBrightnessControl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStopWindow in onStop, so each time the screen becomes visible there is a
        // matching stop call on the same activity.
        mQrBrightnessControl.onStartWindow(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mQrBrightnessControl.onStopWindow(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers the case where no code was encoded because the account was empty.
        if (_QRCodeImage != null) {
            _QRCodeImage.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_receive:

                try {
                // Fixed file name: any existing file at this path is deleted first, so each share
                // writes a fresh copy.
                String sPath = ExtraFunc.DCIM_VIDEO+"/"+"MyQrCode.png";

                if (FileUtils.isFileExists(sPath))
                    FileUtils.delete(sPath);

                File file = new File(sPath);
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the platform ignores the quality value of 100 for this
                // format.
                _QRCodeImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                // Flushing and closing before building the intent means the file is complete when
                // the receiving app opens it.
                out.close();

                // 构建intent对象
                Intent it = new Intent(Intent.ACTION_SEND);
                // 设置intent的类型为图片格式
                it.setType("image/*");
                // 设置intent的发送外部数据
                File fileTest = new File(sPath);
                // The file is shared through a file-scheme Uri placed in EXTRA_STREAM, with a
                // wildcard image MIME type.
                Uri uri = Uri.fromFile(fileTest);
                it.putExtra(Intent.EXTRA_STREAM, uri);
                // 开启Android系统的分享功能
                ActivityUtils.startActivity(it);
            } catch (Exception e) {
                    // A failure while writing or sharing is only printed. The screen stays open
                    // and the user sees no message.
                    e.printStackTrace();
            }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event){
        switch (event._msg_type) {
            // Event type 24592 sets the global flag that marks the device list for refresh and
            // closes this screen. Every other type is ignored.
            case 24592:
                GlobalData.refresh_device_list_mark = true;
                finish();
                break;
            default:
                break;
        }
    }

}
