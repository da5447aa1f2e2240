package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the home-screen tests: a logged-in account made the app's way, with bound devices. */
public final class HomeTestSupport {
    public static final String ACCOUNT = "13800001111";
    public static final String PASSWORD = "abc12345";
    public static final String PRODUCT_KEY = "a1TestCam01";

    private HomeTestSupport() {
    }

    /** Registers ACCOUNT, binds the named cameras to it and logs in on the login screen; answers the intent that opens the home. */
    public static Intent loginWithDevices(String... deviceNames) {
        CloudPlatform.reset();
        final CwUserClient client = CwUserClient.getInstance();
        final List<String> failures = new ArrayList<>();
        CwUserClient.SubscriberListener l = new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
            }

            @Override
            public void onFail(int errorCode, String msg) {
                failures.add(errorCode + " " + msg);
            }
        };
        client.GetRegisterCaptCha(ACCOUNT, "en", l);
        ShadowLooper.idleMainLooper();
        client.RegisterAccount(ACCOUNT, PASSWORD, CloudPlatform.lastCaptcha(ACCOUNT), l);
        ShadowLooper.idleMainLooper();

        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        assertEquals("[]", failures.toString());
        for (String name : deviceNames) {
            bind(name);
        }
        return home;
    }

    /** Binds camera deviceName (of its kind's product key once switched on) to the logged-in account and names it deviceName, as adding a device ends; answers its iotId. */
    public static String bind(final String deviceName) {
        final String[] iotId = new String[1];
        String[] camera = CloudPlatform.camera(deviceName);
        CwUserClient.getInstance().BindDevice(deviceName, camera == null ? PRODUCT_KEY : camera[1], new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                iotId[0] = ((CwUserClient.OwnerBindDeviceResponse) response).getId();
                CwUserClient.getInstance().ChangeDeviceNickNameAddDev(iotId[0], deviceName, null);
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
        ShadowLooper.idleMainLooper();
        return iotId[0];
    }

    /** The view of home's tab page of type page (tabs share view ids). */
    public static View page(HomeActivity home, Class<? extends Fragment> page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The next screen that activity started, past the system's permission requests. */
    public static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Lays view out 1000 x 5000 px, so that a list shows all its rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 5000);
    }

    /** The text shown by the view idName of each row of list, laid out in full. */
    public static String column(RecyclerView list, int idName) {
        layOut(list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(textOf(list.getChildAt(i).findViewById(idName)));
        }
        return rows.toString();
    }

    /** All text shown under view. */
    public static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    /** The text of the latest dialog, after idling. */
    public static String dialogText() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : textOf(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
