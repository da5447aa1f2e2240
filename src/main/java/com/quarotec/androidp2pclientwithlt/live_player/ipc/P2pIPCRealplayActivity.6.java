package com.quarotec.androidp2pclientwithlt.live_player.ipc;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONPath;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {
    private String mainIccid;
    private long mCurrentLoadTime;
    private String isThirdPlatfromType;
    private String xcxPath;
    private String xcxUserName;
    String name = null;
    String pwd = null;
    private boolean isThirdCard;
    private String provider;
    private Runnable limitRun;
    /**
     * Set true when a limit timer fires, and false when the 100105001 branch lifts it.
     */
    private boolean mlimit;
    private String thirdIccid;
    /**
     * Bound to the main looper, so the limit runnables run on the UI thread.
     */
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    DeviceManager.Device mMainDevice;
    List<PlayChannel> mChannels;
    /**
     * Index into mChannels of the displayed channel; this is the channel stopped before a plan
     * dialog.
     */
    private int mDispChSel;
    @BindView(R.id.ll_remain_due_to)
    LinearLayout ll_remain_due_to;
    @BindView(R.id.tv_flow_remaining)
    TextView tv_flow_remaining;
    @BindView(R.id.tv_flow_will_expire)
    MarqueeTextView tv_flow_will_expire;
    @BindView(R.id.ll_due_to)
    LinearLayout ll_due_to;
    private MarqueeTextView tv_due_to;
    @BindView(R.id.ll_flow)
    LinearLayout ll_flow;
    @BindView(R.id.ll_flow_will_expire_remind)
    LinearLayout ll_flow_will_expire_remind;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.llDueAndFlow)
    LinearLayout llDueAndFlow;
    @BindView(R.id.tvTopUp)
    TextView tvTopUp;



    /**
     * 请求设备物联卡的流量及套餐信息
     */
    private void requestTraffic(String brand, String code) {
        mCurrentLoadTime = new Date().getTime();
        CwUserClient.getInstance().requestTrafficInfo(brand, code,
                new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse baseResponse) {
                CwUserClient.OwnerTrafficInfoResponse response = (CwUserClient.OwnerTrafficInfoResponse) baseResponse;
                JsonObject jsonObject = response.data;
                String json = new Gson().toJson(jsonObject);
                // isThird is read from the re-serialised JSON before deciding which bean to parse
                // into. If the field is absent, nothing is shown or changed.
                Object isThirdObj = JSONPath.eval(json, "$.isThird");
                if (isThirdObj != null) {
                    // The case-insensitive string compare accepts either a boolean false or the
                    // text "false". Any other value goes to the third-party branch.
                    if ("false".equalsIgnoreCase(isThirdObj.toString())) {  // 内置卡进入
                        CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData readTrafficBean = new Gson()
                                .fromJson(json, CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);
                        mainIccid = readTrafficBean.getMainIccid();
                        isThirdCard = readTrafficBean.isThird();
                        // 主卡由aiot99提供时走三方平台接口，否则走原始流程
                        if (readTrafficBean.getProvider().equals("aiot99") && !TextUtils.isEmpty(mainIccid)) {
                            CwUserClient.getInstance()
                                    .thirdPartyFirstActive(mainIccid,
                                    new CwUserClient.ThirdPartyCardListener() {
                                @Override
                                public void onSuccess(boolean success, int code, String returnObject, String errorMsg) {
                                    // The body is used only when success is true, code is 200 and
                                    // errorMsg is exactly "successed". Otherwise nothing is shown.
                                    if (success && code == 200) {
                                        if (errorMsg.equals("successed")) {
                                            CwUserClient.OwnerThirdCardInfoRsp ownerThirdCardInfoRsp = new Gson()
                                                    .fromJson(returnObject, CwUserClient.OwnerThirdCardInfoRsp.class);
                                            // Only the first body entry is read.
                                            CwUserClient.OwnerThirdCardInfoRsp.BodyDTO selectedBodyDTO = ownerThirdCardInfoRsp.getBody().get(0);
                                            selectedBodyDTO.getPackageEndTime();
                                            // intValue() drops any fraction toward zero before
                                            // widening back to double, so 12.7 becomes 12.0 and
                                            // -0.5 becomes 0.0. A reading between -1 and 0
                                            // therefore does not count as negative below and
                                            // schedules no limit.
                                            double flow = selectedBodyDTO.getPackageTraffic().intValue();//剩余流量
                                            ll_flow_remind.setEnabled(false);
                                            // Playback is stopped before the dialog opens. The
                                            // dialog cannot be cancelled, and both buttons finish
                                            // this activity.
                                            if (mMainDevice.netWorkType == 2 && selectedBodyDTO.getStatus().intValue() == 5) {//优先禁止播放然后弹窗
                                                _StopPlay(mChannels.get(mDispChSel));
                                                TipDialogs.showQuestionDialog(P2pIPCRealplayActivity.this,
                                                        getResources().getString(R.string.combo_inactivated), getResources().getString(R.string.no_available_combo),
                                                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // With an empty ICCID, only a toast is shown and the
                                                                // activity stays open.
                                                                if (TextUtils.isEmpty(selectedBodyDTO.getIccid())) {
                                                                    ToastUtils.showShort(getString(R.string.iccid_empty));
                                                                    return;
                                                                }
                                                                PreferencesStore.LoginConfig loginbackInfo = PreferencesStore
                                                                        .getLoginbackInfo(P2PApplication.getInstance());
                                                                String accessToken = loginbackInfo.getAccessToken;
                                                                String uId = loginbackInfo.getOpenId;
                                                                String substring;
                                                                // An ICCID starting with 8986 followed by 03 or 11
                                                                // is cut to its first 19 characters; any other ICCID
                                                                // is cut to 20. For example, "898603..." keeps 19.
                                                                // The ICCID must be at least that long, or substring
                                                                // throws.
                                                                if (RegexUtils.isMatch("^(8986)(03|11).*$", selectedBodyDTO.getIccid())) {
                                                                    substring = selectedBodyDTO.getIccid().substring(0, 19);
                                                                } else {
                                                                    substring = selectedBodyDTO.getIccid().substring(0, 20);
                                                                }
                                                                // The device id is pwd, then "@", then name, in that
                                                                // order.
                                                                String deviceId = pwd + "@" + name;
                                                                // All query values are appended as they are, with no
                                                                // encoding.
                                                                String url = "https://h5mall.aiot99.com/h5mall/traffic4g/info?openId=" + uId + "&iccid=" + substring + "&Authorization=CLIENT_ID_PLACEHOLDER&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&clientId=CLIENT_ID_PLACEHOLDER";
                                                                Intent intent = new Intent(P2pIPCRealplayActivity.this, FlowManageMentActivity.class);
                                                                intent.putExtra("ARG_URL", url);
                                                                intent.putExtra("ARG_TITLE", "");
                                                                ActivityUtils.startActivity(intent);
                                                                finish();
                                                            }
                                                        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                finish();
                                                            }
                                                        }).setCanCancel(false);
                                            }
                                            // Only a strictly negative traffic value schedules the
                                            // playback limit; zero does not.
                                            if (flow < 0.0) {
                                                int onlineMonitoringTime = readTrafficBean.getOnlineMonitoringTime();//获取到限流时长
                                                // netWorkType is checked again when the timer fires,
                                                // not when it is scheduled. The limit only applies
                                                // if the device is still on that network type then.
                                                // State -1 sets the limit; the 100105001 branch
                                                // posts state 1 to lift it.
                                                limitRun = () -> { //设置定时任务;
                                                    if (mMainDevice.netWorkType == 2) {
                                                        mlimit = true;
                                                        EventMsg eventMsg = new EventMsg(4100,
                                                                new VideoState(0, -1));
                                                        EventBus.getDefault().post(eventMsg);
                                                    }
                                                };
                                                // The delay is in seconds times 1000, so 300 gives
                                                // 300000 ms, or five minutes. The product is int
                                                // arithmetic, so it only stays positive up to
                                                // 2147483 seconds. limitRun keeps only the latest
                                                // runnable; an earlier one posted to mLimitHandler
                                                // stays queued.
                                                mLimitHandler.postDelayed(limitRun, onlineMonitoringTime * 1000);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFail(boolean success, int code, String returnObject, String errorMsg) {
                                }
                            });
                        } else { // 其余情况走原始流程
                            String clientKinds = readTrafficBean.getClientKinds();
                            // Playback stops when the device is on network type 2 and clientKinds
                            // does not contain "Android". The dialog that follows behaves like the
                            // third-party one.
                            if (mMainDevice.netWorkType == 2 && !clientKinds.contains("Android")) {   // 内置卡的状态
                                _StopPlay(mChannels.get(mDispChSel));//表示客户没有购买安卓切量套餐
                                TipDialogs.showQuestionDialog(P2pIPCRealplayActivity.this,
                                        getResources().getString(R.string.combo_inactivated),
                                        getResources().getString(R.string.no_available_combo),
                                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // With an empty ICCID, only a toast is shown and the
                                                // activity stays open.
                                                if (TextUtils.isEmpty(readTrafficBean.getIccid())) {
                                                    ToastUtils.showShort(getString(R.string.iccid_empty));
                                                    return;
                                                }
                                                PreferencesStore.LoginConfig loginbackInfo = PreferencesStore.getLoginbackInfo
                                                        (P2PApplication.getInstance());
                                                String accessToken = loginbackInfo.getAccessToken;
                                                String uId = loginbackInfo.getOpenId;
                                                String substring;
                                                // Same 19/20-character cut as the third-party
                                                // dialog. The ICCID must be at least that long.
                                                if (RegexUtils.isMatch("^(8986)(03|11).*$", readTrafficBean.getIccid())) {
                                                    substring = readTrafficBean.getIccid().substring(0, 19);
                                                } else {
                                                    substring = readTrafficBean.getIccid().substring(0, 20);
                                                }
                                                String deviceId = pwd + "@" + name;
                                                String url = "https://h5mall.aiot99.com/h5mall/traffic4g/info?openId=" + uId + "&iccid=" +
                                                        substring + "&Authorization=CLIENT_ID_PLACEHOLDER&AnjToken=" +
                                                        accessToken + "&deviceId=" + deviceId +
                                                        "&clientId=CLIENT_ID_PLACEHOLDER";
                                                Intent intent = new Intent(P2pIPCRealplayActivity.this, FlowManageMentActivity.class);
                                                intent.putExtra("ARG_URL", url);
                                                intent.putExtra("ARG_TITLE", "");
                                                ActivityUtils.startActivity(intent);
                                                finish();
                                            }
                                        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).setCanCancel(false);
                            }

                            // View changes are posted with runOnUiThread so they run on the main
                            // thread, whichever thread delivers the callback.
                            if (response.code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Parse failures thrown from here, such as a null or
                                        // non-numeric totalFlow, are caught and only logged.
                                        // Because totalFlow is parsed first, a failure there skips
                                        // all reminder views and the limit timer.
                                        try {
                                            String strSurplusFlow = readTrafficBean.getSurplusFlow();//剩余流量
                                            readTrafficBean.getUnusedPackage();
                                            String totalFlowStr = readTrafficBean.getTotalFlow();
                                            // parseFloat throws on null as well as on non-numeric
                                            // text; the catch below absorbs both.
                                            float totalFlow = Float.parseFloat(totalFlowStr);//套餐剩余总流量
                                            String expiryDate = readTrafficBean.getExpiryDate();//套餐到期时间
                                            // An empty surplus is treated as zero flow.
                                            if (TextUtils.isEmpty(strSurplusFlow)) {
                                                strSurplusFlow = "0";
                                            }
                                            // Keeps only the integer part of the remaining flow,
                                            // so "123.45" gives 123 and "-3.9" gives -3. A value
                                            // like ".5" splits to an empty first piece, and
                                            // Integer.valueOf throws. The catch below then skips
                                            // every view update and the limit timer.
                                            int flow = Integer.valueOf(strSurplusFlow.split("\\.")[0]);//套餐剩余流量 去掉小数点后面的数字
                                            int fullFlowExpireSoon = readTrafficBean.getAlmostExpired();//流量即将或已经过期
                                            int almostExpired = readTrafficBean.getExpiryDateVisible(); //是否即将到期或者已到期
                                            int visible = readTrafficBean.getSurplusVisible();   //是否显示流量即将或已过期
                                            Log.d("内置卡", "onSuccess:====9999=====>" + fullFlowExpireSoon);
                                            // The local names are swapped against their getters:
                                            // fullFlowExpireSoon comes from getAlmostExpired and
                                            // almostExpired comes from getExpiryDateVisible. When
                                            // fullFlowExpireSoon is 0, the whole reminder block is
                                            // hidden and neither status switch below runs.
                                            if (fullFlowExpireSoon == 0) {

                                                llDueAndFlow.setVisibility(View.INVISIBLE);
                                                ll_flow_remind.setEnabled(false);
                                            } else {
                                                // Only 0, 1 and 2 are handled. Any other value
                                                // leaves the flow views unchanged.
                                                if (visible == 0) {  //若未订购互联网套餐需要显示订购
                                                    ll_flow.setVisibility(View.GONE);
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tvTopUp.setText("立即充值");
                                                } else if (visible == 1) {  //正常,续费充值
                                                    llDueAndFlow.setVisibility(View.VISIBLE);
                                                    ll_flow_remind.setEnabled(true);
                                                    ll_flow.setVisibility(View.VISIBLE);
                                                    tv_flow_remaining.setText(flow + "M");
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tvTopUp.setText("续费充值");

                                                } else if (visible == 2) {  //红色即将过期
                                                    llDueAndFlow.setVisibility(View.VISIBLE);
                                                    ll_flow_remind.setEnabled(true);
                                                    ll_flow.setVisibility(View.VISIBLE);
                                                    tv_flow_remaining.setText(flow + "M");
                                                    tv_flow_remaining.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tv_flow_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                    tvTopUp.setText("续费充值");
                                                }
                                                // This switch runs after the surplus switch and
                                                // writes tvTopUp again, so its text wins. For
                                                // example, visible 0 with almostExpired 1 ends up
                                                // showing "续费充值". Values other than 0, 1, 2 and 99
                                                // leave the due-date views as they were.
                                                if (almostExpired == 0) {  //若未开通套餐需要显示开通
                                                    ll_due_to.setVisibility(View.GONE);
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tvTopUp.setText("立即充值");
                                                } else if (almostExpired == 1) {  //正常状态
                                                    llDueAndFlow.setVisibility(View.VISIBLE);
                                                    ll_flow_remind.setEnabled(true);
                                                    ll_due_to.setVisibility(View.VISIBLE);
                                                    // tv_due_to has no @BindView, so it must be assigned
                                                    // before this runs.
                                                    tv_due_to.setText(expiryDate);
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tvTopUp.setText("续费充值");
                                                } else if (almostExpired == 2) {  //套餐即将过期
                                                    llDueAndFlow.setVisibility(View.VISIBLE);
                                                    ll_flow_remind.setEnabled(true);
                                                    ll_due_to.setVisibility(View.VISIBLE);
                                                    tv_due_to.setText(expiryDate);
                                                    tv_due_to.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setText(getResources().getString(R.string.combo_will_expire));
                                                    tv_flow_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                    tvTopUp.setText("续费充值");
                                                } else if (almostExpired == 99) {  //套餐已经过期
                                                    llDueAndFlow.setVisibility(View.VISIBLE);
                                                    ll_flow_remind.setEnabled(true);
                                                    ll_due_to.setVisibility(View.VISIBLE);
                                                    tv_due_to.setText(expiryDate);
                                                    tv_due_to.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setText(getResources().getString(R.string.ipc_flow_expired));
                                                    tv_flow_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                    tvTopUp.setText("续费充值");
                                                }
                                            }
                                            // The limit decision uses the parsed total flow, not
                                            // the truncated surplus. Zero does not schedule a
                                            // limit; only a negative total does.
                                            if (totalFlow < 0) {    //1.总流量小于0的时候进入
                                                int onlineMonitoringTime = readTrafficBean.getOnlineMonitoringTime();//获取到限流时长
                                                limitRun = new Runnable() { //设置定时任务
                                                    @Override
                                                    public void run() {
                                                        if (mMainDevice.netWorkType == 2) {
                                                            mlimit = true;
                                                            EventMsg eventMsg = new EventMsg(4100,
                                                                    new VideoState(0, -1));
                                                            EventBus.getDefault().post(eventMsg);
                                                        }
                                                    }
                                                };
                                                // Same seconds-to-milliseconds conversion and int
                                                // range as the third-party branch.
                                                mLimitHandler.postDelayed(limitRun, onlineMonitoringTime * 1000);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (response.code == 100105001) {//2,服务器返回100105001时隐藏流量提醒并解除限流
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_flow_remind.setVisibility(View.INVISIBLE);
                                    }
                                });
                                limitRun = new Runnable() {
                                    @Override
                                    public void run() {
                                        mlimit = false;
                                        EventMsg eventMsg = new EventMsg(4100,
                                                new VideoState(0, 1));
                                        EventBus.getDefault().post(eventMsg);
                                    }
                                };
                                mLimitHandler.postDelayed(limitRun, 0);
                            }
                        }
                    } else {
                        // On the third-party path, a missing thirdData.type leaves every view
                        // unchanged.
                        Object type = JSONPath.eval(json, "$.thirdData.type");
                        if (type != null) {
                            String strType = type.toString();
                            // Each recognised type parses into its own bean class.
                            if (strType.equals("wxMiniApp")) { // 三方平台是微信小程序的时候
                                ll_remain_due_to.setVisibility(View.INVISIBLE);
                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                CwUserClient.ThirdPartyCardBean.DataDTO dataJO = new Gson()
                                        .fromJson(json, CwUserClient.ThirdPartyCardBean.DataDTO.class);
                                xcxPath = dataJO.getThirdData().getPath();
                                xcxUserName = dataJO.getThirdData().getUserName();
                                isThirdCard = dataJO.getIsThird();
                                isThirdPlatfromType = dataJO.getThirdData().getType();
                                provider = dataJO.getProvider();
                                mainIccid = dataJO.getMainIccid();
                                thirdIccid = dataJO.getIccid();
                            } else if (strType.equals("h5mall")) { // 当服务提供商是h5mall的时候
                                ll_remain_due_to.setVisibility(View.INVISIBLE);
                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                CwUserClient.ThirdPartyCardH5MallBean.DataDTO dataJO = new Gson()
                                        .fromJson(json, CwUserClient.ThirdPartyCardH5MallBean.DataDTO.class);
                                xcxPath = dataJO.getThirdData().getRedirectPath();
                                isThirdCard = dataJO.getIsThird();
                                isThirdPlatfromType = dataJO.getThirdData().getType();
                                mainIccid = dataJO.getMainIccid();
                                thirdIccid = dataJO.getIccid();
                            } else {
                                // An unrecognised third-party type only hides the reminder.
                                ll_flow_remind.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            // On failure the flow reminder is hidden and no limit timer is set.
            @Override
            public void onFail( int code,String errorMsg) {
                Log.d("P2pIPCRealplayActivity", "onResponse:errorMsg" + errorMsg);
                ll_flow_remind.setVisibility(View.INVISIBLE);
            }
        });
    }












    //定义一个类 将Video和State绑定起来
    public static class VideoState {
        public int disp_ch;
        public int state;

        public VideoState(int dis_ch, int state) {
            this.disp_ch = dis_ch;
            this.state = state;
        }
    }
}
