// Stand-in for the unserved ZBar scanner library (cn.bertsir.zbar): only the members this app calls.
// This build has no camera: what the phone's camera sees is given by seeNext(text) (the driver's
// `qr` step), and the scan that is open then or the next one to open reads it. Both scanners read it:
// startScan here, and the com.king WeChatCameraScanActivity. With nothing seen, a scan waits; when the
// config shows the manual input button and nothing is seen, the input path is offered at once instead.
package cn.bertsir.zbar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class QrManager {

    private static final String TAG = "QrManager";
    private static final QrManager INSTANCE = new QrManager();

    public interface OnScanResultCallback {
        void onScanSuccess(Qr.ScanResult result);

        void onOpenInputDialog(AppCompatActivity activity);
    }

    private QrConfig config = new QrConfig();
    private Dialog dialog;
    private OnScanResultCallback callback;

    /** What the camera sees, not yet read by a scan. */
    private static String seen;
    /** The scan that is open and waiting for a code, or null. */
    private static Runnable waiting;

    /** The phone's camera sees text: the open scan reads it, else the next scan that opens. */
    public static synchronized void seeNext(String text) {
        seen = text;
        if (waiting != null) {
            new Handler(Looper.getMainLooper()).post(waiting);
        }
    }

    /** Opens (scan != null) or closes a scan; an open scan runs at once when something is seen. */
    public static synchronized void waitForCode(Runnable scan) {
        waiting = scan;
        if (scan != null && seen != null) {
            new Handler(Looper.getMainLooper()).post(scan);
        }
    }

    /** Whether the camera sees something not yet read. */
    public static synchronized boolean hasSeen() {
        return seen != null;
    }

    /** What the camera sees, read once by a scan (null when nothing). */
    public static synchronized String takeSeen() {
        String text = seen;
        seen = null;
        return text;
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the config and the dialog that the scan screen would show while it asks for access. */
    public QrManager init(QrConfig config, Dialog dialog) {
        this.config = config != null ? config : new QrConfig();
        this.dialog = dialog;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!hasSeen() && config.showInput && callback != null && activity instanceof AppCompatActivity) {
            callback.onOpenInputDialog((AppCompatActivity) activity);
            return;
        }
        Log.i(TAG, "scanning");
        // The scan screen closes with the first code it reads and hands it to the callback.
        waitForCode(() -> {
            String text = takeSeen();
            if (text != null && this.callback == callback) {
                waitForCode(null);
                callback.onScanSuccess(new Qr.ScanResult(text, 1));
            }
        });
    }

    public OnScanResultCallback getResultCallback() {
        return callback;
    }
}
