package com.quarotec.androidp2pclientwithlt.bind_device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;
import cn.bertsir.zbar.QrManager;
import com.king.wechat.qrcode.WeChatQRCodeDetector;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import java.util.Arrays;
import static org.junit.Assert.assertNull;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CameraPairing;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.ConnectPowerActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.ResetDeviceHintActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind.PrepareEquipmentActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** The phone is on the 2.4 GHz Wi-Fi network ssid. */
    public static void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // the app's Wi-Fi helper is kept from an earlier test's phone
        ReflectionHelpers.setStaticField(XWifiManager.class, "sInstance", null);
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
    public void wifiCameraBySoundWave() throws Exception {
        joinWifi("HomeNet");
        ChooseProductTypeActivity choose = openAddScreen();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "WIFI0001");
        // the camera waiting to be added hears the phone's speaker
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> CameraPairing.hear(pcm));
        choose.findViewById(R.id.ll_camera_wifi).performClick();
        WifiInfoInputActivity input = (WifiInfoInputActivity) open(choose, WifiInfoInputActivity.class);
        assertEquals("HomeNet", inputOf(input, R.id.et_wifi_ssid).getText().toString());
        inputOf(input, R.id.et_wifi_password).setText("secret88");
        input.findViewById(R.id.btn_next).performClick();
        ConnectPowerActivity power = (ConnectPowerActivity) open(input, ConnectPowerActivity.class);

        // how to reset the camera, and back
        power.findViewById(R.id.retry_config_tip).performClick();
        ResetDeviceHintActivity hint = (ResetDeviceHintActivity) open(power, ResetDeviceHintActivity.class);
        hint.findViewById(R.id.btn_next).performClick();
        assertTrue(hint.isFinishing());

        // the button waits while the LAN is searched
        assertFalse(power.findViewById(R.id.btn_next).isEnabled());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        power.findViewById(R.id.btn_next).performClick();
        // the phone shows the QR codes and plays the sound wave until the camera is online and bound
        DeviceScanQrCodeActivity wave = (DeviceScanQrCodeActivity) open(power, DeviceScanQrCodeActivity.class);
        BindDevFinalActivity finalScreen = (BindDevFinalActivity) open(wave, BindDevFinalActivity.class);
        nameAndBind(finalScreen, "Garden");
        assertEquals("Garden|online ", deviceRows(finalScreen));
    }

    private static EditText inputOf(Activity screen, int sjLineEditId) {
        return screen.findViewById(sjLineEditId).findViewById(R.id.et_text_content);
    }

    @Test
    public void wiredCameraByAPictureOfItsLabel() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "WIRED0001");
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

    @Test
    public void fourGCameraByScanningItsLabel() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_4G, "G4CAM0001");
        choose.findViewById(R.id.ll_camera_4G_wifi).performClick();
        QRCodeActivity scan = (QRCodeActivity) open(choose, QRCodeActivity.class);
        // the label's QR code: productKey@deviceName
        QrManager.seeNext(CloudPlatform.productKeyOf(CloudPlatform.KIND_4G) + "@G4CAM0001");
        BindDevFinalActivity finalScreen = (BindDevFinalActivity) open(scan, BindDevFinalActivity.class);
        assertTrue(nameAndBind(finalScreen, "Gate").contains(finalScreen.getString(R.string.bind_success)));
        confirm();
        assertEquals("Gate|online ", deviceRows(finalScreen));
    }

    @Test
    public void cameraBoundToAnotherAccountIsRefusedWithTheAppsMessage() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "TAKEN0001");
        // the neighbour gave it Wi-Fi first, with an account of their own
        CwUserClient.getInstance().GetRegisterCaptCha("13900009999", "en", null);
        ShadowLooper.idleMainLooper();
        CwUserClient.getInstance().RegisterAccount("13900009999", "xyz98765", CloudPlatform.lastCaptcha("13900009999"), null);
        ShadowLooper.idleMainLooper();
        byte[] text = "S:NextDoor;P:;C:1;U:13900009999;I:A2;".getBytes();
        CameraPairing.see("1/1;" + Base64.encodeToString(Arrays.copyOf(text, text.length + 1), Base64.NO_WRAP));
        String other = CloudPlatform.camera("TAKEN0001")[3];
        assertNotNull(other);

        choose.findViewById(R.id.ll_camera_cable).performClick();
        PrepareEquipmentActivity prepare = (PrepareEquipmentActivity) open(choose, PrepareEquipmentActivity.class);
        prepare.findViewById(R.id.ll_scan_add).performClick();
        QRCodeActivity scan = (QRCodeActivity) open(prepare, QRCodeActivity.class);
        String gid = CloudPlatform.productKeyOf(CloudPlatform.KIND_IPC) + "@TAKEN0001";
        QrManager.seeNext(gid);
        BindDevFinalActivity finalScreen = (BindDevFinalActivity) open(scan, BindDevFinalActivity.class);
        assertEquals(finalScreen.getString(R.string.bind_fail) + finalScreen.getString(R.string.err_device_binded_before)
                + finalScreen.getString(R.string.err_show_gid) + gid, message(nameAndBind(finalScreen, "Hall")));
        assertEquals(other, CloudPlatform.camera("TAKEN0001")[3]);
    }

    /** The message of a tip dialog's text (title|message|buttons|). */
    private static String message(String dialogText) {
        return dialogText.split("\\|")[1];
    }

    @Test
    public void wifiDetailsAreRefusedWithoutWifiOrWithAShortPassword() throws Exception {
        ChooseProductTypeActivity choose = openAddScreen();
        choose.findViewById(R.id.ll_camera_wifi).performClick();
        WifiInfoInputActivity input = (WifiInfoInputActivity) open(choose, WifiInfoInputActivity.class);
        inputOf(input, R.id.et_wifi_ssid).setText("HomeNet");
        input.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(input.getString(R.string.connect_to_wifi_first), latestToast());

        joinWifi("HomeNet");
        inputOf(input, R.id.et_wifi_password).setText("short");
        input.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(input.getString(R.string.tip_input_wifi_pwd), latestToast());
        assertNull(HomeTestSupport.nextScreen(input));
    }

    /** The text of the latest toast (the app's toasts show their text in a view of their own). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : HomeTestSupport.textOf(toast.getView()).replace("|", "");
    }

    @Test
    public void soundWaveScreenShowsItsQrCodesAndACameraGivenNoWifiNameStaysOut() throws Exception {
        openAddScreen();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_IPC, "WIFI0002");
        // the Wi-Fi name and password were left empty
        GlobalData.wificfg_wifi_ssid = "";
        GlobalData.wificfg_wifi_password = "";
        ActivityController<DeviceScanQrCodeActivity> wave = Robolectric.buildActivity(DeviceScanQrCodeActivity.class,
                new Intent().putExtra("camera_type", "2")).create().start().resume();
        // the camera reads each QR code the screen shows, one a second (the screen polls the
        // account's devices without pause, so the looper is stepped rather than idled)
        ImageView qr = wave.get().findViewById(R.id.example_image);
        int frames = 0;
        for (int i = 0; i < 200 && frames < 8; i++) {
            Drawable shown = qr.getDrawable();
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (qr.getDrawable() != shown) {
                for (String text : WeChatQRCodeDetector.detectAndDecode(((BitmapDrawable) qr.getDrawable()).getBitmap())) {
                    CameraPairing.see(text);
                    frames++;
                }
            }
            if (i % 3 == 2) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
            }
        }
        wave.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(8, frames);
        assertNull(CloudPlatform.camera("WIFI0002")[3]);
    }
}
