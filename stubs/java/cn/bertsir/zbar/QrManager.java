// Stand-in for the unserved ZBar scanner library (cn.bertsir.zbar): only the members this app calls.
// This build has no camera scanner: startScan opens no camera, so a scan reports no result. When
// the config shows the manual input button, the input path is offered at once instead.
package cn.bertsir.zbar;

import android.app.Activity;
import android.app.Dialog;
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
        Log.w(TAG, "no camera scanner in this build; no scan result will come");
        if (config.showInput && callback != null && activity instanceof AppCompatActivity) {
            callback.onOpenInputDialog((AppCompatActivity) activity);
        }
    }

    public OnScanResultCallback getResultCallback() {
        return callback;
    }
}
