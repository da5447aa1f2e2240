package com.quarotec.androidp2pclientwithlt.bind_device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind.PrepareEquipmentActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a camera from the devices tab's add button: by the QR code on its label, and by sound wave. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceQrAndSoundTest {

    /** Logs in with no devices, grants the camera and storage, and taps the devices tab's add button. */
    private static ChooseProductTypeActivity openAddScreen() throws InterruptedException {
        Intent homeIntent = HomeTestSupport.loginWithDevices();
        Application app = RuntimeEnvironment.getApplication();
        // the phone plays the app's voice prompts
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.btn_in_empty_add).performClick();
        return (ChooseProductTypeActivity) open(home, ChooseProductTypeActivity.class);
    }

    /** Builds the screen that activity starts next (within a few seconds), which must be of type screen. */
    private static Activity open(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = HomeTestSupport.nextScreen(activity);
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Names the device on the final screen, binds it, confirms the result; answers the dialog's text. */
    private static String nameAndBind(BindDevFinalActivity finalScreen, String name) {
        ((EditText) finalScreen.findViewById(R.id.et_dev_name).findViewById(R.id.et_text_content)).setText(name);
        finalScreen.findViewById(R.id.btn_bind_device).performClick();
        return HomeTestSupport.dialogText();
    }

    /** Confirms the latest dialog with its positive button. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The devices tab of the home that activity opened, as "name:online|offline " per row. */
    private static String deviceRows(Activity activity) throws InterruptedException {
        HomeActivity home = (HomeActivity) open(activity, HomeActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        HomeTestSupport.layOut(list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(HomeTestSupport.textOf(row.findViewById(R.id.tv_devicePosition)))
                    .append(row.findViewById(R.id.offline_layout).getVisibility() == View.GONE ? "online " : "offline ");
        }
        return rows.toString();
    }

    /** A picture of the QR code text, saved as a PNG file. */
    private static Uri qrPicture(String text) throws Exception {
        Bitmap bitmap = new Encoder.Builder().setOutputBitmapWidth(400).setOutputBitmapHeight(400).build().encode(text);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void wiredCameraByAPictureOfItsLabel() throws Exception {
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "WIRED0001");
        ChooseProductTypeActivity choose = openAddScreen();
        choose.findViewById(R.id.ll_camera_cable).performClick();
        PrepareEquipmentActivity prepare = (PrepareEquipmentActivity) open(choose, PrepareEquipmentActivity.class);
        prepare.findViewById(R.id.ll_scan_add).performClick();
        QRCodeActivity scan = (QRCodeActivity) open(prepare, QRCodeActivity.class);

        scan.findViewById(R.id.iv_album).performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(qrPicture(CloudPlatform.productKeyOf(CloudPlatform.KIND_IPC) + "@WIRED0001")));
        BindDevFinalActivity finalScreen = (BindDevFinalActivity) open(scan, BindDevFinalActivity.class);
        assertTrue(nameAndBind(finalScreen, "Porch").contains(finalScreen.getString(R.string.bind_success)));
        confirm();
        assertEquals("Porch|online ", deviceRows(finalScreen));
    }
}
