package com.quarotec.androidp2pclientwithlt.live_player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IpcLiveViewTest {

    /** Logs in with camera name of kind switched on and bound, and taps its row; answers the live view started. */
    static Intent openLiveView(String kind, String name) {
        CloudPlatform.reset();
        Intent homeIntent = HomeTestSupport.loginWithDevices();
        CloudPlatform.switchOnCamera(kind, name);
        HomeTestSupport.bind(name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        HomeTestSupport.layOut(list);
        list.getChildAt(0).findViewById(R.id.item_root).performClick();
        ShadowLooper.idleMainLooper();
        return HomeTestSupport.nextScreen(home);
    }

    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("target/shots-test").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/shots-test/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void ipc() throws Exception {
        Intent live = openLiveView(CloudPlatform.KIND_IPC, "Hall");
        assertEquals(P2pIPCRealplayActivity.class.getName(), live.getComponent().getClassName());
        P2pIPCRealplayActivity a = Robolectric.buildActivity(P2pIPCRealplayActivity.class, live).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        shot(a, "ipc-live");
    }
}
