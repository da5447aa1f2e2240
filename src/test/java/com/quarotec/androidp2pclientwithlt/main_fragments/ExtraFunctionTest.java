package com.quarotec.androidp2pclientwithlt.main_fragments;

import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;
import com.quarotec.androidp2pclientwithlt.AccountTests;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ExtraFunctionTest {

    /** Hears the device-list result as the device list screen does. */
    public static class ListResult {
        EventMsg.SuccessOrNot result;

        @Subscribe
        public void onEvent(EventMsg msg) {
            if (msg._msg_type == EventMsg.NET_GET_DEV_LIST_RESULT) {
                result = (EventMsg.SuccessOrNot) msg._msg_body;
            }
        }
    }

    @Test
    public void expiredLoginSendsTheUserToTheLoginScreen() {
        CloudPlatform.reset();
        AccountTests.register("13800000007", "Secret123");
        UsernameLoginActivity login = Robolectric.setupActivity(UsernameLoginActivity.class);
        AccountTests.type(login, R.id.et_username, "13800000007");
        AccountTests.type(login, R.id.et_password, "Secret123");
        AccountTests.click(login, R.id.btn_login);
        AccountTests.assertStarted(HomeActivity.class);

        ListResult list = new ListResult();
        EventBus.getDefault().register(list);
        CloudPlatform.expireTokens();
        CwUserClient.getInstance().GetDevicesList();
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(list);
        assertFalse(list.result.result);
        assertEquals(401, list.result.reason);

        ExtraFunction.StartDefaultLoginActivity(login);
        AccountTests.assertStarted(UsernameLoginActivity.class);
    }
}
