/*
 * Walks a camera through two steps: waiting until SearchIPCEngine reports it online, then binding
 * it to the user's account. onCreate reads the device GID from the intent and sets a search
 * listener, while the search itself runs between onStart and onStop. The first result that matches
 * the GID with P2P status "1" posts mRunable once, 2 s later. mRunable stops the search, shows
 * step 3 and calls BindDevice; on code 2064 it force-unbinds and binds once more. Success leads to
 * StartFinalBindPage, which opens the rename page, and every failure goes to showBindResultDialog.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.sound_wave;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ProgressCircularIndeterminate;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class IpcWifiConnectionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "IpcWifiConnection";

    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.ll_step2) LinearLayout ll_step2;
    @BindView(R.id.step2_busy_indi) ProgressCircularIndeterminate step2_busy_indi;
    @BindView(R.id.step2_finish_indi) ResizableImageView step2_finish_indi;
    @BindView(R.id.tv_step2) TextView tv_step2;

    @BindView(R.id.ll_step3) LinearLayout ll_step3;
    @BindView(R.id.step3_busy_indi) ProgressCircularIndeterminate step3_busy_indi;
    @BindView(R.id.step3_finish_indi) ResizableImageView step3_finish_indi;
    @BindView(R.id.tv_step3) TextView tv_step3;

    /**
     * Icon font set on the toolbar buttons so that icon string resources such as
     * R.string.icon_back render as glyphs.
     */
    Typeface mIconfont;

    SearchIPCEngine mSearchEngine;

    /**
     * Intent extra key for the device GID; the bind step expects its value in the form key@id.
     */
    public static final String ARG_BIND_GID = "ARG_BIND_GID";

    /**
     * Non-empty once onCreate gets past its check; compared with each search result's P2P ID and
     * split into key and id for binding.
     */
    String mGid;

    /**
     * Created with the activity on the main thread, so mRunable runs there and may change views.
     */
    Handler mHandle = new Handler();

    /**
     * Set once the matching online device is seen, so mRunable is posted at most once even if the
     * search keeps reporting the device.
     */
    AtomicBoolean mIPCFound = new AtomicBoolean(false);

    /**
     * Runs 2 s after the device is first seen online. It marks step 2 done, shows step 3 as busy,
     * then starts binding.
     */
    Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            mSearchEngine.stopSearch();
            Log.d(TAG, "device already online");
            step2_busy_indi.setVisibility(View.INVISIBLE);
            step2_finish_indi.setVisibility(View.VISIBLE);
            tv_step2.setText(R.string.bind_wait_online_succ);

            step3_busy_indi.setVisibility(View.VISIBLE);
            step3_finish_indi.setVisibility(View.INVISIBLE);
            tv_step3.setText(R.string.bind_wait_bind);
            ll_step3.setVisibility(View.VISIBLE);

            // Example: "abc@123" gives key "abc" and id "123"; a GID with no '@' or with two gives
            // a length other than 2 and reaches the toast below with no bind call.
            String [] ss = mGid.split("@");
            if(ss.length == 2) {
                String key = ss[0];
                String id = ss[1];

                CwUserClient.getInstance().BindDevice(id, key, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse resp) {
 //Bind OK, start rename activity
                        StartFinalBindPage();
                    }

                    @Override
                    public void onFail(int code, String s) {
                        // Only this code leads to unbind-and-retry; every other failure goes
                        // straight to the dialog with the server's code and message.
                        if(code == 2064) {  //Device already binded, need force unbind
                            Log.d(TAG, "Auto unbind device");
                            // Unbinding needs the access token from the stored login info, while
                            // BindDevice here takes only the id and key.
                            String accessToken = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getAccessToken;
                            ArrayList<String> iDList = new ArrayList<>();
                            iDList.add(id);

 //Force unbind first
                            CwUserClient.getInstance().UnbindSomeDevices(key, iDList, accessToken, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse resp) {
                                    // This is the only retry; if it fails, the failure is reported
                                    // and not retried again.
                                    CwUserClient.getInstance().BindDevice(id, key, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse resp) {
 //Bind OK, start rename activity
                                            StartFinalBindPage();
                                        }

                                        @Override
                                        public void onFail(int i, String s1) {
                                            Log.d(TAG, "Bind2 fail:" + i);
                                            showBindResultDialog(false, i, s1);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(int i, String s1) {
                                    Log.d(TAG, "Force unbind fail:" + s1);
                                    // The unbind's own code and message are dropped. -2 matches no
                                    // special case in showBindResultDialog, so the user sees the
                                    // generic text with [-2] and the already-bound message in
                                    // brackets.
                                    showBindResultDialog(false, -2, getString(R.string.err_device_binded_before));
                                }
                            });
                        }
                        else {
                            Log.e(TAG, "fail1:" + code);
                            showBindResultDialog(false, code, s);
                        }
                    }
                });
            }
            else {
                // Nothing here changes step 3, so its busy indicator stays on screen after the
                // toast.
                Toast.makeText(IpcWifiConnectionActivity.this, "invalid id", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_wifi_connection);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Must follow setContentView because the lookups search the inflated layout; every
        // @BindView field is null before this line.
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.config_ipc));

        main_toolbar_iv_left.setOnClickListener(this);

        // Without a GID there is nothing to search for or bind, so the activity closes early and
        // mSearchEngine stays null.
        mGid = getIntent().getStringExtra(ARG_BIND_GID);
        if(TextUtils.isEmpty(mGid)) {
            finish();
            return;
        }

        // Only step 2 is shown at first; mRunable makes step 3's row visible later.
        ll_step2.setVisibility(View.VISIBLE);
        step2_busy_indi.setVisibility(View.VISIBLE);
        step2_finish_indi.setVisibility(View.INVISIBLE);
        tv_step2.setText(R.string.bind_wait_online);

        mSearchEngine = SearchIPCEngine.newInstance(IpcWifiConnectionActivity.this);
        mSearchEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(NetSDK_IPC_ENTRY netSDK_ipc_entry) {
                // Results after the first match are ignored, and so are entries without a P2P ID.
                if(mIPCFound.get()) return;
                if(TextUtils.isEmpty(netSDK_ipc_entry.getP2PID())) return;
                // A null P2P status makes the equals call below throw; the catch logs it and skips
                // that entry.
                try {
                    if (netSDK_ipc_entry.getP2PID().equals(mGid)) {
                        // Status "1" counts as online. A match with any other status leaves the
                        // flag unset, so a later result for the same device can still start the
                        // bind.
                        if (netSDK_ipc_entry.getP2PSTATUS().equals("1")) {
                            mIPCFound.set(true);
                            mHandle.postDelayed(mRunable, 2000);
                        }
                        else {
                            Log.d(TAG, "Wait IPC P2P online");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks step 3 done and waits 1 s. It then records the GID in GlobalData, flags the device
     * list for refresh and opens the final page in rename-only mode with empty credentials.
     * Finally it closes this activity.
     */
    void StartFinalBindPage() {
        step3_busy_indi.setVisibility(View.INVISIBLE);
        step3_finish_indi.setVisibility(View.VISIBLE);
        tv_step3.setText(R.string.bind_wait_bind_succ);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
 //Stay sometime, then start rename activity
                GlobalData.refresh_device_list_mark = true;
                GlobalData.lastBindDevice = mGid;
                Intent intent = new Intent(IpcWifiConnectionActivity.this, BindDevFinalActivity.class);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, mGid);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, "");
                intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, "");
                intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE, BindDevFinalActivity.BIND_TYPE_RENAME_ONLY);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE_WIFI, BindDevFinalActivity.BIND_TYPE_WIFI);
                ActivityUtils.startActivity(intent);
                finish();
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The search runs only while the activity is visible and restarts on return; once
        // mIPCFound is set, its results are ignored.
        mSearchEngine.startSearch();
    }

    @Override
    public void onStop() {
        super.onStop();
        mSearchEngine.stopSearch();
    }

    @Override
    protected void  onDestroy() {
        super.onDestroy();
        // Not created when the activity finished early for a missing GID
        if (mSearchEngine != null) {
            mSearchEngine.release();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered, and it just closes the page.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Acts only on failure, which is what every caller passes. It marks step 3 failed with a red
     * icon and builds the message as bind_fail plus a text chosen by errcode, always ending with
     * the GID.
     */
    void showBindResultDialog(boolean  bSuccessed, int errcode, String error) {
        if(!bSuccessed) {
            String msg = getString(R.string.bind_fail);
            if(error == null) error = "";
            step3_busy_indi.setVisibility(View.INVISIBLE);
            step3_finish_indi.setImageResource(R.drawable.fail_red);
            step3_finish_indi.setVisibility(View.VISIBLE);
            tv_step3.setText(R.string.bind_wait_bind_fail);

            if (errcode == 4) { //Device not exist
                msg = msg.concat(getString(R.string.err_device_not_exist));
                msg = msg.concat(getString(R.string.err_show_gid)).concat(mGid);
            } else if (errcode == 6621 || errcode == 6618) {    //Device should restart
                msg = msg.concat(getString(R.string.err_device_should_restart));
                msg = msg.concat(getString(R.string.err_show_gid)).concat(mGid);
            } else if(errcode == 0x810) {   //Device already binded before
                msg = msg.concat(getString(R.string.err_device_binded_before));
                msg = msg.concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            else if(errcode == 6221){
                msg = msg.concat(getString(R.string.err_device_no_online));
                msg = msg.concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            else {
                // Unknown codes are shown raw: code 7 with message "x" appends "[7] [x] ", then
                // the retry text and the GID; a null error shows as "[] ".
                msg = msg + "[" + errcode + "] ";
                msg = msg + "[" + error + "] ";
                msg = msg.concat(getString(R.string.bind_try_again));
                msg = msg.concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            // The listener adds no action, so the activity stays on the failed step until the user
            // leaves.
            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }
    }
}
