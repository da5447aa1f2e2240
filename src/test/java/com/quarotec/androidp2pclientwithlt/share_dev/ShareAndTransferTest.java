/*
 * Drives the real sharing and transfer screens under Robolectric, from the device list onward.
 * Each click that starts a screen is followed by building the next activity from the intent the
 * previous one fired, so every screen gets exactly the extras it was started with. Accounts and
 * cameras set up through HomeTestSupport outlive a single screen, so logging in as the friend
 * afterwards shows what the owner's actions changed. Posted work such as dialogs and list
 * refreshes runs only when the main looper is idled, so the helpers idle it before reading the
 * screen and after every click.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.suke.widget.SwitchButton;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev.EquipmentTransferActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sharing a camera with another account, cancelling it, and giving a camera to another account. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndTransferTest {
    private static final String FRIEND = "13800002222";

    private static HomeActivity home(Intent intent) {
        // setup() takes the activity through create, start and resume; idling afterwards runs any
        // work posted during startup before the test reads the list.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static RecyclerView deviceList(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.lv_deviceList);
        // RecyclerView hands out children only after layout, so without this step getChildAt(0)
        // would answer null.
        HomeTestSupport.layOut(list);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // The click that starts the next screen may have posted its work, so the looper is idled
        // before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = HomeTestSupport.nextScreen(from);
        // Checking the class name first makes a wrong screen fail here with a clear message
        // instead of failing later in a cast.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void clickOk() {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The entries of the "more" menu of the device list's first row. */
    private static ListView moreMenu(HomeActivity home) {
        deviceList(home).getChildAt(0).findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper();
        // The popup is taken from the latest PopupWindow the application has recorded, so this
        // relies on the more button having just opened one.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.lvPopupMenuList);
        // Laid out so the ListView has item views for textOf and getChildAt to read.
        HomeTestSupport.layOut(menu);
        return menu;
    }

    /**
     * As the first account (with camera Garden and FRIEND registered): share Garden from the device
     * list with the account typed on the scan screen, leaving device settings off. Answers the
     * sharing list, which then shows the friend.
     */
    private static DeviceSharingManageActivity shareGardenWithFriend() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        // FRIEND has to exist before the scan screen confirms; the refusal test shows that an
        // unknown account gets "Fail friend not exist" instead.
        HomeTestSupport.register(FRIEND);
        HomeActivity home = home(intent);
        deviceList(home).getChildAt(0).findViewById(R.id.btn_share).performClick();
        DeviceSharingManageActivity manage = open(home, DeviceSharingManageActivity.class);
        // Nobody has it yet: the scan screen opens by itself.
        DeviceSharingScanActivity scan = open(manage, DeviceSharingScanActivity.class);
        ((EditText) scan.findViewById(R.id.etAccount)).setText(FRIEND);
        scan.findViewById(R.id.tvShareConfirm).performClick();
        DeviceSharingPermissionActivity rights = open(scan, DeviceSharingPermissionActivity.class);
        assertEquals(FRIEND, ((TextView) rights.findViewById(R.id.tv_share_phone_num)).getText().toString());
        ((SwitchButton) rights.findViewById(R.id.sb_dev_set)).setChecked(false);
        // Advances the looper's clock by one second, so any task posted with a delay of up to a
        // second, for example by the switch change, has run before the share is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rights.findViewById(R.id.tv_new_share).performClick();
        assertTrue(HomeTestSupport.dialogText().contains("Share success"));
        clickOk();
        // Confirming the success dialog closes the rights screen, which returns the flow to the
        // manage screen that is still alive.
        assertTrue(rights.isFinishing());
        ShadowLooper.idleMainLooper();
        // The manage screen refreshes in place once the looper is idle: the count goes from
        // nothing shared to "1".
        assertEquals("1", ((TextView) manage.findViewById(R.id.tv_share_people_num)).getText().toString());
        assertTrue(HomeTestSupport.textOf(manage.findViewById(R.id.id_rooms_list_container)).contains(FRIEND));
        return manage;
    }

    @Test
    public void aSharedCameraShowsInTheFriendsListWithOnlyTheGrantedRights() {
        shareGardenWithFriend();

        HomeActivity friendHome = home(HomeTestSupport.login(FRIEND));
        View row = deviceList(friendHome).getChildAt(0);
        // textOf ends each text with "|", so a row holding only the name reads "Garden|".
        assertEquals("Garden|", HomeTestSupport.textOf(row.findViewById(R.id.tv_devicePosition)));
        assertTrue(row.findViewById(R.id.from_shared_layout).isShown());
        // The friend sees the shared badge but no share button, because only the owner may pass
        // the camera on.
        assertFalse(row.findViewById(R.id.btn_share).isShown());
        // Settings were not granted, and cloud storage is the owner's: the menu offers neither.
        assertEquals("Rename|Delete|", HomeTestSupport.textOf(moreMenu(friendHome)));
    }

    @Test
    public void cancellingAShareTakesTheCameraFromTheFriend() {
        DeviceSharingManageActivity manage = shareGardenWithFriend();
        clickText(manage.findViewById(R.id.id_rooms_list_container), FRIEND);
        // Tapping the friend's entry reopens the rights screen for that existing share.
        DeviceSharingPermissionActivity rights = open(manage, DeviceSharingPermissionActivity.class);
        assertFalse(((SwitchButton) rights.findViewById(R.id.sb_dev_set)).isChecked());
        // Playback was not touched while sharing, so it still holds its default of on; device
        // settings keep the off set in shareGardenWithFriend.
        assertTrue(((SwitchButton) rights.findViewById(R.id.sb_play_back)).isChecked());
        rights.findViewById(R.id.tv_cancel_share).performClick();
        clickOk();
        assertTrue(rights.isFinishing());
        assertEquals("0", ((TextView) manage.findViewById(R.id.tv_share_people_num)).getText().toString());

        HomeActivity friendHome = home(HomeTestSupport.login(FRIEND));
        // An empty device list has no laid-out children, so a count of 0 means the friend has lost
        // the camera.
        assertEquals(0, deviceList(friendHome).getChildCount());
    }

    @Test
    public void sharingWithYourselfOrAnUnknownAccountIsRefused() {
        HomeActivity home = home(HomeTestSupport.loginWithDevices("Garden"));
        deviceList(home).getChildAt(0).findViewById(R.id.btn_share).performClick();
        // Nothing is shared yet, so the manage screen opens the scan screen by itself, and both
        // are opened one after the other.
        DeviceSharingScanActivity scan = open(open(home, DeviceSharingManageActivity.class), DeviceSharingScanActivity.class);
        EditText account = scan.findViewById(R.id.etAccount);

        // HomeTestSupport.ACCOUNT is the logged-in owner, so this is sharing with yourself.
        account.setText(HomeTestSupport.ACCOUNT);
        scan.findViewById(R.id.tvShareConfirm).performClick();
        assertTrue(HomeTestSupport.dialogText().contains("Fail cant share me"));

        account.setText("13800009999");
        scan.findViewById(R.id.tvShareConfirm).performClick();
        assertTrue(HomeTestSupport.dialogText().contains("Fail friend not exist"));
        // Neither refusal starts a screen, so nothing is waiting to be opened after the scan
        // screen.
        assertNull(HomeTestSupport.nextScreen(scan));
    }

    @Test
    public void aTransferredCameraMovesToTheOtherAccount() {
        Intent intent = HomeTestSupport.loginWithDevices("Garden");
        HomeTestSupport.register(FRIEND);
        HomeActivity home = home(intent);
        ListView menu = moreMenu(home);
        // The menu's joined text is split on "|" to find the row index of "Setting"; this relies
        // on the menu holding one text per row, in order.
        int settings = java.util.Arrays.asList(HomeTestSupport.textOf(menu).split("\\|")).indexOf("Setting");
        menu.performItemClick(menu.getChildAt(settings), settings, settings);
        DeviceSettingsActivity hub = open(home, DeviceSettingsActivity.class);
        // The transfer entry is found by its title text anywhere in the window, so its position in
        // the layout doesn't matter.
        clickText(hub.getWindow().getDecorView(), hub.getString(R.string.equipment_transfer_title));
        EquipmentTransferActivity transfer = open(hub, EquipmentTransferActivity.class);

        transfer.findViewById(R.id.btn_next_transfer).performClick();
        ((EditText) transfer.findViewById(R.id.etAccount)).setText(FRIEND);
        transfer.findViewById(R.id.btn_start_transfer).performClick();
        ShadowLooper.idleMainLooper();
        // The first start button only reveals the final confirmation panel; the transfer is sent
        // by btn_start_transfer_last below.
        assertTrue(transfer.findViewById(R.id.ll_start_transfer_last).isShown());
        transfer.findViewById(R.id.btn_start_transfer_last).performClick();
        clickOk();
        assertTrue(transfer.isFinishing());
        // After the transfer the app returns to the home screen, and the owner's own list is then
        // empty.
        assertEquals(HomeActivity.class.getName(), HomeTestSupport.nextScreen(transfer).getComponent().getClassName());
        assertEquals(0, deviceList(home(HomeTestSupport.login(HomeTestSupport.ACCOUNT))).getChildCount());

        View row = deviceList(home(HomeTestSupport.login(FRIEND))).getChildAt(0);
        assertEquals("Garden|", HomeTestSupport.textOf(row.findViewById(R.id.tv_devicePosition)));
        // Unlike a shared camera, a transferred one shows the share button, because the friend now
        // owns it.
        assertTrue(row.findViewById(R.id.btn_share).isShown());
    }

    /** Clicks the clickable view that holds the text. */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        // The matching text usually sits inside a clickable row, so the search climbs the parents
        // until it reaches one. If nothing is found, performClick throws and the test fails there.
        while (found != null && !found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled CharSequence texts match as well as plain
        // strings. The search is depth-first and answers the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
