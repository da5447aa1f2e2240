/*
 * Builds the home screen under Robolectric and follows the device list and the settings into the
 * cloud storage page, the 4G data plan page, the mobile network page and the WeChat pay entry. It
 * checks titles, the URLs handed to each page's WebView, and what starts or finishes. open
 * combines a looper idle, the check on nextScreen's intent and a fresh setup of the target
 * activity, so each page runs as its own activity built from the intent the previous one started.
 * Where a test sets camera state, such as bought storage or reported properties, it does so before
 * the home is built.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingsTestSupport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set.MobileNetInfoActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.quarotec.gw.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud storage purchase page and the 4G data plan page, as the device list opens them. */
@RunWith(RobolectricTestRunner.class)
public class CloudAnd4GPagesTest {

    private static HomeActivity home(Intent intent) {
        // Idles once without advancing the clock, so only work already due runs.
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
        // The first idle lets a click's posted work start the next screen. The second idle lets
        // the new page's own posts run before the caller reads it.
        ShadowLooper.idleMainLooper();
        Intent next = HomeTestSupport.nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String shownUrl(Activity page) {
        // Reads the last URL handed to the WebView, through its shadow. This is what the page
        // asked to load, not anything a server returned.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void cloudStorageNotBoughtOpensThePurchasePage() {
        HomeActivity home = home(HomeTestSupport.loginWithDevices("Garden"));
        String iotId = CloudPlatform.camera("Garden")[2];
        // The first row's cloud button, with storage not bought, must start the purchase page.
        deviceList(home).getChildAt(0).findViewById(R.id.btn_cloud).performClick();
        CloudStorageActivity page = open(home, CloudStorageActivity.class);
        assertEquals("Cloud storage", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        String url = shownUrl(page);
        // The URL must carry this camera's iotId as a query parameter. The URL is passed as the
        // assertion's message so a failure shows it.
        assertTrue(url, url.startsWith("https://h5mall.example/h5mall/cloudStorage/product?") && url.contains("iotId=" + iotId));
    }

    @Test
    public void boughtCloudStorageOpensItsRecordings() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        // Marking storage as bought before the home is built makes the same cloud button start
        // playback instead.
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
        // bind returns the iotId, which keys the properties stored next.
        String iotId = HomeTestSupport.bind("Car");
        // What the camera reports: its mobile network among its capabilities, and its SIM card.
        CloudPlatform.getInstance().setProperties(iotId, "{\"iotId\":\"" + iotId + "\",\"items\":{"
                + "\"ExtraCapabilities\":\"audio_support,audio_action,p2p_aud_upload,aec_enable,ptz_control,ptz_4_direction,"
                + "storage_support,alarm_push,multi_stream,replay_speed,ipc_update_online,mobile_net\","
                + "\"SIMInfo2\":{\"ICCID\":\"89860012345678901234\"}}}");
        // The home is built only after the capabilities and SIM info are stored.
        HomeActivity home = home(intent);

        deviceList(home).getChildAt(0).findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.lvPopupMenuList);
        HomeTestSupport.layOut(menu);
        // The menu's labels are split on '|' and the flow_recharge label's position picks the row.
        // The plan URL must then carry the SIM's ICCID from the properties.
        int plan = Arrays.asList(HomeTestSupport.textOf(menu).split("\\|")).indexOf(home.getString(R.string.flow_recharge));
        // The row view, its position and its id are passed, here all from the same index.
        menu.performItemClick(menu.getChildAt(plan), plan, plan);

        FlowManageMentActivity page = open(home, FlowManageMentActivity.class);
        assertEquals(home.getString(R.string.g4_flow_manager), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        String url = shownUrl(page);
        assertTrue(url, url.startsWith("https://h5mall.example/h5mall/traffic4g/info?") && url.contains("iccid=89860012345678901234"));
    }

    @Test
    public void payingWithoutWeChatLeavesThePayLinkToThePurchasePage() {
        HomeActivity home = home(HomeTestSupport.loginWithDevices("Garden"));
        deviceList(home).getChildAt(0).findViewById(R.id.btn_cloud).performClick();
        CloudStorageActivity page = open(home, CloudStorageActivity.class);
        // createWXAPI must report that no WeChat app is installed here.
        assertFalse(WXAPIFactory.createWXAPI(page, GlobalData.WECHAT_PAY_ID).isWXAppInstalled());
        // No app on this phone opens a weixin:// link, as on a phone without WeChat.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // Each call removes one started intent, so the empty loop drains everything the page
        // started before the test's link.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // what the page started on opening (its permission request) is not the pay link's
        }
        // The purchase page's pay button sends the WebView to WeChat's pay link.
        WebView web = page.findViewById(R.id.web_view);
        // The link goes straight to the WebView's client, as if the page had navigated to it.
        // False means the client leaves the load to the WebView.
        boolean handedOut = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx201&package=1&noncestr=2&sign=3");

        // The page shows no message of its own: the link stays with the WebView, nothing is started.
        assertFalse(handedOut);
        // No intent is queued as started and the page stays open.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void wechatsPayResultClosesThePayEntry() {
        // Started by anything but WeChat, the entry has no result to report and stays.
        WXPayEntryActivity stranger = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertFalse(stranger.isFinishing());

        // WeChat's answer to a cancelled payment, as the SDK packs it into the intent it sends.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "user cancelled";
        resp.prepayId = "wx201";
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields. The token, package, SDK version and checksum
        // entries are added after it.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        bundle.putString(ConstantsAPI.APP_PACKAGE, "com.tencent.mm");
        bundle.putInt(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        bundle.putByteArray(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle);

        // Set up with that intent, the entry must finish and log the error code and string under
        // its tag. The expected line shows ERR_USER_CANCEL as -2.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("WXPayEntryActivity").stream()
                .anyMatch(l -> l.msg.equals("onPayFinish onResp, errCode = -2 errorStr:user cancelled")));
    }

    @Test
    public void aFourGCamerasHubOpensItsMobileNetworkPage() {
        // bindCamera returns the iotId that the settings hub is built for.
        String iotId = SettingsTestSupport.bindCamera(CloudPlatform.KIND_4G, "Car");
        DeviceSettingsActivity hub = SettingsTestSupport.hub(iotId, "Car").get();
        // The other group is expanded so that clickRow can find the mobile network row by its
        // label.
        SettingsTestSupport.expandOther(hub);
        SettingsTestSupport.clickRow(hub.findViewById(R.id.id_settings_group_content), hub.getString(R.string.moble_net));

        MobileNetInfoActivity page = SettingsTestSupport.follow(hub, MobileNetInfoActivity.class).get();
        assertEquals(hub.getString(R.string.moble_net), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // What the camera's modem reports; the page asks nothing about the 4G licence.
        SettingsTestSupport.waitUntil(() -> "EC200A".contentEquals(((TextView) page.findViewById(R.id.id_model)).getText()));
        // The other modem fields are read only after the model has arrived.
        assertEquals("Quectel", ((TextView) page.findViewById(R.id.id_manufacturer)).getText().toString());
        assertEquals("8986000000000000017", ((TextView) page.findViewById(R.id.id_iccid)).getText().toString());
        assertEquals(page.getString(R.string.mbnet_serv_limited), ((TextView) page.findViewById(R.id.id_serv_status)).getText().toString());
        assertEquals(page.getString(R.string.mbnet_dialed), ((TextView) page.findViewById(R.id.id_dial_status)).getText().toString());
        // btn_save must be enabled once the modem's data is shown.
        assertTrue(page.findViewById(R.id.btn_save).isEnabled());

        // Its button opens the data plan page of that SIM card.
        page.findViewById(R.id.btn_save).performClick();
        FlowManageMentActivity plan = open(page, FlowManageMentActivity.class);
        // The plan URL is compared whole, and it carries the ICCID the modem reported, not the one
        // from the device properties.
        assertEquals("http://flow.example/index.html?iccid=8986000000000000017", shownUrl(plan));
    }
}
