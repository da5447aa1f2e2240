package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud storage purchase page and the 4G data plan page, as the device list opens them. */
@RunWith(RobolectricTestRunner.class)
public class CloudAnd4GPagesTest {

    private static HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static RecyclerView deviceList(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        HomeTestSupport.layOut(list);
        return list;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        ShadowLooper.idleMainLooper();
        Intent next = HomeTestSupport.nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String shownUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void cloudStorageNotBoughtOpensThePurchasePage() {
        HomeActivity home = home(HomeTestSupport.loginWithDevices("Garden"));
        String iotId = CloudPlatform.camera("Garden")[2];
        deviceList(home).getChildAt(0).findViewById(R.id.btn_cloud).performClick();
        CloudStorageActivity page = open(home, CloudStorageActivity.class);
        assertEquals("Cloud storage", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        String url = shownUrl(page);
        assertTrue(url, url.startsWith("https://h5mall.example/h5mall/cloudStorage/product?") && url.contains("iotId=" + iotId));
    }

    @Test
    public void boughtCloudStorageOpensItsRecordings() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        CloudPlatform.setCloudStorageBought(CloudPlatform.camera("Garden")[2], true);
        HomeActivity home = home(intent);
        deviceList(home).getChildAt(0).findViewById(R.id.btn_cloud).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VideoPlayBackActivity.class.getName(), HomeTestSupport.nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void aDataPlanWithoutTrafficInformationOpensTheAppsOwnFlowPage() {
        Intent intent = HomeTestSupport.loginWithDevices();
        CloudPlatform.switchOnCamera(CloudPlatform.KIND_4G, "Car");
        String iotId = HomeTestSupport.bind("Car");
        // What the camera reports: its mobile network among its capabilities, and its SIM card.
        CloudPlatform.getInstance().setProperties(iotId, "{\"iotId\":\"" + iotId + "\",\"items\":{"
                + "\"ExtraCapabilities\":\"audio_support,audio_action,p2p_aud_upload,aec_enable,ptz_control,ptz_4_direction,"
                + "storage_support,alarm_push,multi_stream,replay_speed,ipc_update_online,mobile_net\","
                + "\"SIMInfo2\":{\"ICCID\":\"89860012345678901234\"}}}");
        HomeActivity home = home(intent);

        deviceList(home).getChildAt(0).findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.lvPopupMenuList);
        HomeTestSupport.layOut(menu);
        int plan = Arrays.asList(HomeTestSupport.textOf(menu).split("\\|")).indexOf(home.getString(R.string.flow_recharge));
        menu.performItemClick(menu.getChildAt(plan), plan, plan);

        FlowManageMentActivity page = open(home, FlowManageMentActivity.class);
        assertEquals(home.getString(R.string.g4_flow_manager), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        String url = shownUrl(page);
        assertTrue(url, url.startsWith("https://h5mall.example/h5mall/traffic4g/info?") && url.contains("iccid=89860012345678901234"));
    }
}
