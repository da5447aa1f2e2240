/*
 * Runs a camera QR scanner and turns a decoded code into a device-binding request. Codes come
 * either from live camera frames through onScanResultCallback, or from a gallery image. A gallery
 * image is picked after a storage-permission check, compressed with Luban and decoded in
 * onSuccess. Both paths end in qrCodeContent, which either opens BindDevFinalActivity with the
 * extracted id and closes the scanner, or shows a toast and re-enables frame analysis after two
 * seconds. dataType, passed in through startActivity, only decides which external action the
 * add-device button sends.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.king.mlkit.vision.camera.AnalyzeResult;
import com.king.wechat.qrcode.WeChatQRCodeDetector;
import com.king.wechat.qrcode.scanning.WeChatCameraScanActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 扫码界面
 */

public class QRCodeActivity extends WeChatCameraScanActivity {

    public static final String DataType_wire_device = "wire_device";
    public static final String DataType_4g_device = "4g_device";

    private static final String typeIntentKey = "typeIntentKey";
    /**
     * Both picker intents in fromAlbum use this request code, so onActivityResult handles either
     * one.
     */
    private static final int REQUEST_IMAGE_GET = 77;

    /**
     * Current flash state, flipped on each tap of the flash button and starting from off.
     */
    private boolean torch = false;
    private int dataType;
    private PermissionsUtil permissionsUtil;

    /**
     * A new loading dialog is created on each album tap and handed to the permission request.
     */
    private Dialog mDialog;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra(typeIntentKey, type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        // -1 is the fallback when no type extra was given. Any value other than 1, including -1
        // and the 2 sent by PrepareEquipmentActivity, leads the add-device button to the LAN
        // action.
        dataType = getIntent().getIntExtra(typeIntentKey, -1);
        permissionsUtil = new PermissionsUtil(QRCodeActivity.this);
    }

    @Override
    public void initCameraScan() {
        super.initCameraScan();
        new DecodeConfig()
                .setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setFullAreaScan(false)
                .setAreaRectRatio(0.8f)
                .setAreaRectVerticalOffset(0)
                .setAreaRectHorizontalOffset(0);
        getCameraScan().setVibrate(true);
        findViewById(R.id.mo_scanner_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_add_dev).setOnClickListener(v -> {
            // Type 1 sends the 4G action with a camera type extra. Both branches pass camera_next
            // as "-1" and restrict the intent to one package.
            if (dataType == 1) {
                Intent g4_intent = new Intent("com.example.androidtest.G4_ACTION");
                g4_intent.setPackage("com.pinning.home");
                g4_intent.putExtra("camera_type", "1");
                g4_intent.putExtra("camera_next", "-1");
                startActivity(g4_intent);
            } else {
                Intent lan_intent = new Intent("com.example.androidtest.LAN_ACTION");
                lan_intent.setPackage("com.pinning.home");
                lan_intent.putExtra("camera_next", "-1");
                startActivity(lan_intent);
            }
        });

        // The loading dialog is pinned to the top of the screen and then passed to the permission
        // request together with the permission list.
        findViewById(R.id.iv_album).setOnClickListener(v -> {
            mDialog = DialogUtils.createLoadingDialog(this, getApplicationContext().getResources().getString(R.string.storage_premisson));
            android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = Gravity.TOP;
            mDialog.getWindow().setAttributes(lp);

            getpromission();
        });
        findViewById(R.id.iv_flash).setOnClickListener(v -> {
            torch = !torch;
            getCameraScan().enableTorch(torch);
        });

    }

    @Override
    public void onScanResultCallback(AnalyzeResult<List<String>> result) {
        // Analysis is paused first so that frames arriving while the code is handled do not fire
        // more callbacks. It resumes only through delayEnableQr on failure, because success leaves
        // the screen.
        getCameraScan().setAnalyzeImage(false);

        // When a frame holds several codes, only the first decoded string is used.
        qrCodeContent(result.getResult().get(0));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_GET) {

            // The picked content URI is resolved to a file path, because Luban loads images from
            // path strings.
            final String photoPath = GetPathFromUriUtil.getPath(this, data.getData());
            final List<String> pathList = new ArrayList<>();
            pathList.add(photoPath);

            try {
                // Results arrive through the listener below, so decoding happens in onSuccess
                // rather than after this call returns.
                Luban.with(this)
                        .load(pathList)                     /** 传人要压缩的图片列表 **/
                        .ignoreBy(100)                                  /** 忽略不压缩图片的大小 **/
                        .setTargetDir(getExternalCacheDir().getAbsolutePath())   /** 设置压缩后文件存储位置 **/
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                /** 设置压缩规则，这里是图片路径不为空，并且图片不是 gif，则压缩 **/
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })/** 设置压缩规则 **/
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                /** 压缩成功后调用，返回压缩后的图片文件 **/
                                try {
                                    // The file is decoded to a bitmap and scanned with the WeChat
                                    // detector, and get(0) takes the first code. An empty list or
                                    // a failed decode throws into the catch below, which only
                                    // prints the stack trace.
                                    List<String> lo = WeChatQRCodeDetector.detectAndDecode(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                    qrCodeContent(lo.get(0));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError(Throwable e) {
                                /** 当压缩过程出现问题时调用 **/
                            }
                        }).launch();    //启动压缩
            } catch (Exception e) {
                e.printStackTrace();
                // This toast covers exceptions thrown while building or launching the compression
                // request, for example when getExternalCacheDir returns null.
                Toast.makeText(this, getString(R.string.analyze_qr_code_error), Toast.LENGTH_SHORT).show();

            }
        }
        // The superclass still receives every result, including results for this request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void getpromission() {
        String[] permissions;
        // Only read access to external storage is needed to pick an image.
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

        // When the permission is already granted the picker opens at once. Otherwise
        // PermissionsUtil asks for it and reports back through the listener.
        if (!permissionsUtil.hasPermissions(permissions)) {
            permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                @Override
                public void onPermissionsRefused() {
                    final Dialog dialog;
                    //在这里添加权限被拒绝的时候执行的动作
                    View view;
                    Button mConfirm, mCancel;
                    TextView tv_remind, tv_content;
                    // On refusal, a dialog explains the need for the permission. Confirm dismisses
                    // it and calls ExtraFunc.intentSetPermission, while cancel only dismisses it.
                    dialog = new Dialog(QRCodeActivity.this);
                    view = LayoutInflater.from(QRCodeActivity.this).inflate(R.layout.dialog_ban_promission, null);
                    mConfirm = view.findViewById(R.id.btn_confirm);
                    mCancel = view.findViewById(R.id.btn_cancel);
                    tv_remind = view.findViewById(R.id.tv_remind);
                    tv_content = view.findViewById(R.id.tv_content);
                    tv_remind.setText(getString(R.string.tip));
                    tv_content.setText(getString(R.string.apply_permiss_storage));
                    mConfirm.setText(getString(R.string.ok));
                    mCancel.setText(getString(R.string.cancel));
                    dialog.setContentView(view);
                    dialog.show();
                    mConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            ExtraFunc.intentSetPermission();
                        }
                    });
                    mCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // The window background is made transparent, and setCancelable(false) leaves
                    // the two buttons as the only way to close the dialog.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCancelable(false);
                }

                @Override
                public void onPermissionsAllGranted() {
                    fromAlbum();
                }
            }, mDialog, permissions);
        } else {
            fromAlbum();
        }
    }

    private void fromAlbum() {

        // Xiaomi devices get ACTION_PICK on the MediaStore image collection, and other devices use
        // ACTION_OPEN_DOCUMENT limited to openable images. Both go through a chooser with the same
        // request code.
        if (isMIUI()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.tip_select_qr_image)), REQUEST_IMAGE_GET);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);//标准的安卓SDK相里文件的接口。
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.tip_select_qr_image)), REQUEST_IMAGE_GET);
        }

    }


    public boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer string is compared without regard to case, so "Xiaomi" and "XIAOMI"
        // both match. The ROM itself is not checked.
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }
    /**
     * The handler is created with the activity on the main thread, so the posted re-enables run
     * there. delayEnableQr is its only user.
     */
    Handler handler = new Handler();
    private void qrCodeContent(String content) {

        // Null or empty content counts as unreadable and reopens scanning after the delay.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(QRCodeActivity.this, getString(R.string.incorrect_qr_code), Toast.LENGTH_SHORT).show();
            delayEnableQr();
            return;
        }
        else if (content.contains("@")) {
            // keep only the part after "index.html?bing=" when the code is a URL
            int begin = content.lastIndexOf("index.html?bing=");
            // 16 is the length of "index.html?bing=", so the replace removes everything up to and
            // including its last occurrence. For "x/index.html?bing=ab@cd", begin is 2, characters
            // 0 to 18 are removed and "ab@cd" remains. Without the marker, the whole content is
            // used.
            if (begin >= 0) {
                StringBuilder stringBuilder = new StringBuilder(content);
                stringBuilder.replace(0, begin + 16, "");
                content = stringBuilder.toString();
            }

            // Only content containing "@" reaches binding, and anything else gets the
            // device-not-exist toast.
            gotoBindDevice(content);

        } else {
            Toast.makeText(QRCodeActivity.this, getString(R.string.err_device_not_exist), Toast.LENGTH_SHORT).show();
            delayEnableQr();
        }

    }

    private void delayEnableQr() {
        // Pending re-enables are dropped first, so repeated failures restart the 2000 ms wait
        // instead of stacking several posts.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCameraScan().setAnalyzeImage(true);
            }
        }, 2000);
    }

    private void gotoBindDevice(String gid) {

        // The extracted id is sent as the gid together with a fixed username and password. The
        // scanner then finishes, so back navigation skips it.
        Intent intent = new Intent(QRCodeActivity.this, BindDevFinalActivity.class);
        intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, gid);
        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, "admin");
        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, "123456");
        ActivityUtils.startActivity(intent);
        finish();
    }
}
