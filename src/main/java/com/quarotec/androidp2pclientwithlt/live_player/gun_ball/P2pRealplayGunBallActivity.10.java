package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;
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
import com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    private boolean isThirdCard;
    private PlayChannel chn0;
    private PlayChannel chn1;
    @BindView(R.id.tv_flow_remaining)
    TextView tv_flow_remaining;
    @BindView(R.id.ll_flow)
    LinearLayout ll_flow;
    @BindView(R.id.tv_flow_will_expire)
    MarqueeTextView tv_flow_will_expire;
    @BindView(R.id.tvTopUp)
    TextView tvTopUp;
    @BindView(R.id.tv_due_to)
    MarqueeTextView tv_due_to;
    @BindView(R.id.ll_due_to)
    LinearLayout ll_due_to;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.ll_flow_will_expire_remind)
    LinearLayout ll_flow_will_expire_remind;
    @BindView(R.id.ll_remain_due_to)
    LinearLayout ll_remain_due_to;
    @BindView(R.id.llDueAndFlow)
    LinearLayout llDueAndFlow;
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    private Runnable limitRun;
    private String isThirdPlatfromType;
    private String xcxPath;
    private String xcxUserName;
    private String password_main;
    private String username_main;
    private String mainIccid;
    private String provider;
    private String thirdIccid;
    private long mCurrentLoadTime;

    DeviceManager.Device mMainDevice;

    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }

    /**
     * 流量运营请求
     */
    private void requestTraffic(String deviceId,String userPass) {
        mCurrentLoadTime = (new Date()).getTime();
        CwUserClient.getInstance().requestTrafficInfo(deviceId, userPass, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse resp) {
                CwUserClient.OwnerTrafficInfoResponse trafficResp = (CwUserClient.OwnerTrafficInfoResponse) resp;
                JsonObject dataObj = trafficResp.data;
                String str = new Gson().toJson(dataObj);
                Object object = JSONPath.eval(str, "$.isThird");
                if (object != null) {
                    //第三方卡，根据第三方平台类型处理
                    if (!"false".equalsIgnoreCase(object.toString())) {
                        Object type = JSONPath.eval(str, "$.thirdData.type");
                        if (type != null) {
                            String typeStr = type.toString();
                            //第三方小程序
                            if (typeStr.equals("wxMiniApp")) {
                                ll_remain_due_to.setVisibility(View.INVISIBLE);
                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                CwUserClient.ThirdPartyCardBean.DataDTO bean = new Gson().fromJson(str, CwUserClient.ThirdPartyCardBean.DataDTO.class);
                                xcxPath = bean.getThirdData().getPath();//小程序路径
                                xcxUserName = bean.getThirdData().getUserName();
                                isThirdCard = bean.getIsThird();//第三方卡
                                isThirdPlatfromType = bean.getThirdData().getType();
                                mainIccid = bean.getMainIccid();
                                thirdIccid = bean.getIccid();
                                provider = bean.getProvider();
                            } else if (typeStr.equals("h5mall")) {
                                ll_remain_due_to.setVisibility(View.INVISIBLE);
                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                CwUserClient.ThirdPartyCardH5MallBean.DataDTO h5Bean = new Gson().fromJson(str, CwUserClient.ThirdPartyCardH5MallBean.DataDTO.class);
                                xcxPath = h5Bean.getThirdData().getRedirectPath();//小程序路径
                                isThirdCard = h5Bean.getIsThird();//第三方卡
                                isThirdPlatfromType = h5Bean.getThirdData().getType();
                                mainIccid = h5Bean.getMainIccid();
                                thirdIccid = h5Bean.getIccid();
                                provider = h5Bean.getProvider();
                            } else {
                                ll_flow_remind.setVisibility(View.INVISIBLE);
                            }
                        }
                        return;
                    } else {
                        CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData data = new Gson().fromJson(str, CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);
                        mainIccid = data.getMainIccid();
                        isThirdCard = data.isThird();
                        if (data.getProvider().equals("aiot99") && !TextUtils.isEmpty(mainIccid)) {
                                ll_flow_remind.setEnabled(false);
                                CwUserClient.getInstance().thirdPartyFirstActive(mainIccid, new CwUserClient.ThirdPartyCardListener() {
                                    @Override
                                    public void onSuccess(boolean finish, int code, String response, String errorMsg) {
                                        if (finish && code == 0 && errorMsg.equals("successed")) {
                                            PreferencesStore.saveThirdPartyCard(P2PApplication.getInstance(), mainIccid, true);
                                            CwUserClient.OwnerThirdCardInfoRsp objBean = new Gson().fromJson(response, CwUserClient.OwnerThirdCardInfoRsp.class);
                                            CwUserClient.OwnerThirdCardInfoRsp.BodyDTO bodyDTO = objBean.getBody().get(0);
                                            bodyDTO.getPackageEndTime();//结束时间
                                            double traffic = bodyDTO.getPackageTraffic().intValue();
                                            //status=5-没有可用套餐
                                            if (mMainDevice.netWorkType == 2) {
                                                if (bodyDTO.getStatus() == 5) {
                                                    _StopPlay(chn0);
                                                    _StopPlay1(chn1);
                                                    TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this, getResources().getString(R.string.combo_inactivated), getResources().getString(R.string.no_available_combo), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (TextUtils.isEmpty(bodyDTO.getIccid())) {
                                                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
                                                                return;
                                                            }
                                                            PreferencesStore.LoginConfig config = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
                                                            String token = config.getAccessToken;
                                                            String openId = config.getOpenId;
                                                            String matchIccid;
                                                            if (RegexUtils.isMatch("^(8986)(03|11).*$", bodyDTO.getIccid()))
                                                                matchIccid = bodyDTO.getIccid().substring(0, 19);
                                                            else {
                                                                matchIccid = bodyDTO.getIccid().substring(0, 20);
                                                            }
                                                            String encryptUA = password_main + "@" + username_main;
                                                            String url = String.format("https://shop.example/h5mall/traffic4g/info?openId=%s&iccid=%s&Authorization=%s&AnjToken=%s&deviceId=%s&clientId=%s",
                                                                    openId,
                                                                    matchIccid,
                                                                    "YOUR_CLIENT_ID",
                                                                    token,
                                                                    encryptUA,
                                                                    "YOUR_CLIENT_ID");
                                                            Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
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
                                            }
                                            if (traffic < 0) {
                                                int onlineMonitoringTime = data.getOnlineMonitoringTime();
                                                limitRun = () -> {
                                                    if (mMainDevice.netWorkType == 2) {
                                                        EventMsg msg = new EventMsg(4100, new P2pIPCRealplayActivity.VideoState(0, -1));
                                                        EventBus.getDefault().post(msg);
                                                    }
                                                };
                                                mLimitHandler.postDelayed(limitRun, (long) (onlineMonitoringTime * 1000));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(boolean finish, int code, String errorMsg, String moreMsg) {
                                        if (finish) {
                                            if (code == -1) {
                                                //服务器查询失败，默认不是第三方卡
                                                PreferencesStore.saveThirdPartyCard(P2PApplication.getInstance(), mainIccid, false);
                                            }
                                        }
                                    }
                                });
                        } else {
                            String clientKinds = data.getClientKinds();
                            if (mMainDevice.netWorkType == 2 && !clientKinds.contains("Android")) {
                                _StopPlay(chn0);
                                _StopPlay1(chn1);
                                TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this, data.getStatus(), getResources().getString(R.string.no_available_combo), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (TextUtils.isEmpty(data.getIccid())) {
                                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
                                            return;
                                        }
                                        PreferencesStore.LoginConfig config = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
                                        String token = config.getAccessToken;
                                        String openId = config.getOpenId;
                                        String matchIccid;
                                        if (RegexUtils.isMatch("^(8986)(03|11).*$", data.getIccid()))
                                            matchIccid = data.getIccid().substring(0, 19);
                                        else {
                                            matchIccid = data.getIccid().substring(0, 20);
                                        }
                                        String encryptUA = password_main + "@" + username_main;
                                        String url = String.format("https://shop.example/h5mall/traffic4g/info?openId=%s&iccid=%s&Authorization=%s&AnjToken=%s&deviceId=%s&clientId=%s",
                                                openId,
                                                matchIccid,
                                                "YOUR_CLIENT_ID",
                                                token,
                                                encryptUA,
                                                "YOUR_CLIENT_ID");
                                        Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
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
                                });
                            }
                            if (trafficResp.code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //获取剩余流量
                                            String surplusFlow = data.getSurplusFlow();
                                            //可能会出现负值
                                            float totalFlowNumber = Float.parseFloat(data.getTotalFlow());
                                            data.getUnusedPackage();
                                            String expiryDate = data.getExpiryDate();
                                            int flowRemaining = Integer.valueOf((TextUtils.isEmpty(surplusFlow)? "0" : surplusFlow).split("\\.")[0]);
                                            //是否快到期 0-不提示
                                            int almostExpired = data.getAlmostExpired();
                                            //到期时间是否可见 0-不可见 1-可见 2-今天到期 99-已经到期
                                            int expiryDateVisible = data.getExpiryDateVisible();
                                            int surplusVisible = data.getSurplusVisible();
                                            Log.d("P2pRealplayGunBall", "run:是否快过期=" + almostExpired
                                                    + ";过期时间=" + expiryDateVisible
                                                    + ";剩余流量=" + surplusVisible
                                                    + ";剩下的流量总值=" + flowRemaining
                                                    + ";到期的实际时间=" + expiryDate
                                            );
                                            if (almostExpired == 0) {
                                                llDueAndFlow.setVisibility(View.INVISIBLE);
                                                ll_flow_remind.setEnabled(false);
                                            } else {
                                                //流量相关显隐
                                            if (surplusVisible == 0) {
                                                ll_flow.setVisibility(View.GONE);
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("立即充值");
                                            } else if (surplusVisible == 1) {
                                                llDueAndFlow.setVisibility(View.VISIBLE);
                                                ll_flow_remind.setEnabled(true);
                                                ll_flow.setVisibility(View.VISIBLE);
                                                tv_flow_remaining.setText(flowRemaining + "M");
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("续费充值");
                                            } else if (surplusVisible == 2) {
                                                //剩余流量不足，字体变红
                                                llDueAndFlow.setVisibility(View.VISIBLE);
                                                ll_flow_remind.setEnabled(true);
                                                ll_flow.setVisibility(View.VISIBLE);
                                                tv_flow_remaining.setText(flowRemaining + "M");
                                                tv_flow_remaining.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("续费充值");
                                            }
                                                //过期时间相关显隐
                                            if (expiryDateVisible == 0) {
                                                ll_due_to.setVisibility(View.GONE);
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("立即充值");
                                            } else if (expiryDateVisible == 1) {
                                                llDueAndFlow.setVisibility(View.VISIBLE);
                                                ll_flow_remind.setEnabled(true);
                                                ll_due_to.setVisibility(View.VISIBLE);
                                                tv_due_to.setText(expiryDate);
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("续费充值");
                                            } else if (expiryDateVisible == 2) {
                                                //今天到期，字体变红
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
                                            } else if (expiryDateVisible == 99) {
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
                                            if (totalFlowNumber < 0) {
                                                int onlineMonitoringTime = data.getOnlineMonitoringTime();
                                                limitRun = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (mMainDevice.netWorkType == 2) {
                                                            EventMsg msg = new EventMsg(4100, new VideoState(0, -1));
                                                            EventBus.getDefault().post(msg);
                                                        }
                                                    }
                                                };
                                                mLimitHandler.postDelayed(limitRun, (long) (onlineMonitoringTime * 1000));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (trafficResp.code == 100105001) {
                                //隐藏流量提醒
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_flow_remind.setVisibility(View.INVISIBLE);
                                    }
                                });
                                limitRun = new Runnable() {
                                    @Override
                                    public void run() {
                                        EventMsg msg = new EventMsg(4100, new VideoState(0, 1));
                                        EventBus.getDefault().post(msg);
                                    }
                                };
                                mLimitHandler.postDelayed(limitRun, (long) (0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                Log.d("P2pRealplayGunBall", "onResponse:errorMsg" + errorMsg);
                ll_flow_remind.setVisibility(View.INVISIBLE);
            }
        });
    }

}
