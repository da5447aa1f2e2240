// Stand-in for the unserved camera-scan libraries (com.king): only the members this app calls.
// This build has no camera preview: while the screen is in front and its scan analyses frames, it
// reads what the phone's camera sees (cn.bertsir.zbar.QrManager.seeNext, the one holder for both
// scanners) and hands it to onScanResultCallback as a decoded frame; subclasses decode pictures
// with WeChatQRCodeDetector.
package com.king.wechat.qrcode.scanning;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.bertsir.zbar.QrManager;

import com.king.mlkit.vision.camera.AnalyzeResult;
import com.king.mlkit.vision.camera.CameraScan;

import java.util.Collections;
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

    private final Handler frames = new Handler(Looper.getMainLooper());

    /** A camera frame: decoded while analysis is on; while it is paused, the next frame comes later. */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (!cameraScan.isAnalyzeImage()) {
                if (QrManager.hasSeen()) {
                    frames.postDelayed(this, 100);
                }
                return;
            }
            String text = QrManager.takeSeen();
            if (text != null) {
                onScanResultCallback(new AnalyzeResult<>(null, Collections.singletonList(text)));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        QrManager.waitForCode(frame);
    }

    @Override
    protected void onPause() {
        QrManager.waitForCode(null);
        frames.removeCallbacks(frame);
        super.onPause();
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
