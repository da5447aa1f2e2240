// Stand-in for the unserved camera-scan libraries (com.king): only the members this app calls.
// This build has no camera preview: the screen shows its layout and scans nothing itself;
// subclasses decode pictures with WeChatQRCodeDetector.
package com.king.wechat.qrcode.scanning;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.king.mlkit.vision.camera.AnalyzeResult;
import com.king.mlkit.vision.camera.CameraScan;

import java.util.List;

/** A scan screen: shows getLayoutId(), then lets the subclass set up the scan. */
public abstract class WeChatCameraScanActivity extends AppCompatActivity {

    private final CameraScan cameraScan = new CameraScan();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initCameraScan();
    }

    public abstract int getLayoutId();

    public void initCameraScan() {
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }

    /** Called with the codes found in a picture. */
    public abstract void onScanResultCallback(AnalyzeResult<List<String>> result);
}
