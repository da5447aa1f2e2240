/*
 * Logs in, opens ReceiveDeviceActivity and reads the QR bitmap from its image view back into text
 * with ZXing to check what it carries. It then registers a share target on the shadow package
 * manager, creates the picture folder and taps the share button. The started intent must be an
 * ACTION_SEND whose stream points to a non-empty file.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_qr_code;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiveDeviceActivityTest {

    @Test
    public void myQrCodeCarriesTheAccountAndIsShared() throws Exception {
        // The login stores the account that the screen encodes into the QR code.
        HomeTestSupport.loginWithDevices();
        ReceiveDeviceActivity screen = Robolectric.buildActivity(ReceiveDeviceActivity.class).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qr_show_view)).getDrawable()).getBitmap();
        // getPixels fills the array row by row, width times height ARGB values, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it;
        // decode throws if no code is found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // the account, and the app-type flag of this build (GW: 2)
        assertEquals(HomeTestSupport.ACCOUNT + ";A2", text);

        // a phone with an app to share pictures with, and the app's picture folder (the home screen makes it)
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "share.app";
        shareApp.activityInfo.name = "share.app.Share";
        // Without a registered handler for ACTION_SEND with an image type, the share may not
        // resolve to any app in the test environment.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), shareApp);
        new File(ExtraFunc.DCIM_VIDEO).mkdirs();
        screen.findViewById(R.id.btn_receive).performClick();
        // The share intent is read from the screen's shadow, since the screen starts it itself.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A non-zero file length shows that the QR image was actually written before sharing.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }
}
