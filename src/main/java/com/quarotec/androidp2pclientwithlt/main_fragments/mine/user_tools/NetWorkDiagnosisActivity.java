/*
 * Runs a network diagnosis screen. Eleven fixed host names in ipStr are paired by index with
 * eleven status icons in ivArrays. Pressing the diagnosis button checks that the system reports a
 * usable network, disables the button, and starts a worker thread. For each host in order, the
 * worker shows a spinning icon, resolves the name, pings the first address three times, and swaps
 * the icon for a pass or error image. All view changes are posted to the UI thread. When the loop
 * finishes, the button is re-enabled, and btnCount makes later runs hide the previous results
 * first.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.HttpsDownloadUtil;
import com.jaeger.library.StatusBarUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetWorkDiagnosisActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "NetWorkDiagnosisActivity";
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.iv_play1)
    ImageView iv_play1;
    @BindView(R.id.iv_play2)
    ImageView iv_play2;

    @BindView(R.id.iv_play_back)
    ImageView iv_play_back;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.iv_long_link)
    ImageView iv_long_link;
    @BindView(R.id.iv_global_activation)
    ImageView iv_global_activation;
    @BindView(R.id.iv_ota_service)
    ImageView iv_ota_service;
    @BindView(R.id.btn_net_diagnosis)
    Button btn_net_diagnosis;


    private Typeface mIconfont;
    /**
     * Built in initView in the same order as ipStr, so entry i shows the result for host ipStr[i].
     * Both arrays hold eleven entries, and the loop relies on that.
     */
    ImageView ivArrays[];
    /**
     * Starts at 1 and is raised after each run. Only the first click skips resetting the icons,
     * because initView has already hidden them.
     */
    private int btnCount = 1;

    String [] ipStr = {"iotx-vision-streaming-rtmp-vpc-sh-single-eip.aliyuncs.com",
            "iotx-vision-streaming-rtmp-vpc-sh-single-eip02.aliyuncs.com",
            "iotx-vision-vod-rtmp-vpc-sh-single-eip.aliyuncs.com",
            "link-vision-picture-sh.oss-cn-shanghai.aliyuncs.com",
            "public.iot-as-mqtt.cn-shanghai.aliyuncs.com",
            "iot-auth-global.aliyuncs.com",
            "iotx-ota.oss-cn-shanghai.aliyuncs.com",
            "hb.devicecloud.example",
            "ota.devicecloud.example",
            "download.devicecloud.example",
            "www.productsite.example"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnosis);
        initView();
    }

    private void initView() {
        int color = getResources().getColor(R.color.colorToolbarBg);
        StatusBarUtil.setColor(this,color,1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);

        // Typeface from asset
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getResources().getString(R.string.net_title));

        // Seven of these views are also bound fields. The last four ids are looked up only here.
        ivArrays = new ImageView[]{findViewById(R.id.iv_play1), findViewById(R.id.iv_play2),
                findViewById(R.id.iv_play_back), findViewById(R.id.iv_img),
                findViewById(R.id.iv_long_link), findViewById(R.id.iv_global_activation),
                findViewById(R.id.iv_ota_service), findViewById(R.id.iv_id_service),
                findViewById(R.id.iv_upgrade1), findViewById(R.id.iv_upgrade2),
                findViewById(R.id.iv_upgrade3)};

        //复原图像  画面loading图
        goneImageView();

        main_toolbar_iv_left.setOnClickListener(this);
        btn_net_diagnosis.setOnClickListener(this);
    }

    /**
     * Puts every icon back to the loading image and hides it, so a new run starts from a blank
     * list.
     */
    private void goneImageView() {
        for (int i = 0; i < ivArrays.length; i++) {
            ivArrays[i].setImageResource(R.drawable.load_net);
            ivArrays[i].setVisibility(View.GONE);
        }
    }

    /**
     * Returns one textual address per resolved InetAddress, in resolver order. It returns null
     * when resolution throws UnknownHostException, and callers treat that null as a failed check.
     */
    public static String[] parseHostGetIPAddress(String hostName) {
        String[] ipAddress = null;
        try {
            InetAddress[] inetAddress = InetAddress.getAllByName(hostName);
            if(inetAddress !=null && inetAddress.length>0){
                ipAddress =new String[inetAddress.length];
                for (int i = 0; i <inetAddress.length ; i++) {
                    ipAddress[i]=inetAddress[i].getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ipAddress;
    }
    /**
     * Blocks until an external ping with three echo requests exits. It returns true only for exit
     * code 0, which the ping tool gives when replies arrive. An exec failure or an interrupted
     * wait returns false. Because it blocks, it is called only from the worker thread.
     */
    public static boolean isNetworkOnline(String ip) {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("ping -c 3 " + ip);//ping3次
            int exitValue = ipProcess.waitFor();
            if (exitValue == 0) {
                return true;
            } else {
                return false;
            }
        }catch (IOException e) {
            e.printStackTrace();
            System.out.println("ping 异常：" + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            System.out.println("ping 异常：" + e.getMessage());
            return false;
        }
    }

    private Thread thread;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_net_diagnosis: {
                // When no usable network is reported, a toast is shown and the button stays
                // enabled, so no run starts.
                if (!HttpsDownloadUtil.isNetSystemUsable(this)) {
                    Toast.makeText(P2PApplication.getInstance(), getString(R.string.current_net_unavailable), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Disabling the button until the worker restores it keeps two diagnosis threads
                // from running at once from repeated taps.
                btn_net_diagnosis.setEnabled(false);
                btn_net_diagnosis.setBackgroundResource(R.color.gray_13);

                if (btnCount != 1) {
                    goneImageView();
                }
                startNetDiagnosis();
            }
            break;
            default:
                break;
        }
    }

    private void startNetDiagnosis() {
        //开启线程处理网络诊断
        thread = new Thread(() -> {
            try {
                //逐个进行测试
                for (int i = 0; i < ivArrays.length; i++) {
                    //边测试边加载动画图片
                    final ImageView view = ivArrays[i];
                    runOnUiThread(()->{
                        view.setVisibility(View.VISIBLE);
                        // One full turn around the icon's centre every 2000 ms, with linear speed,
                        // repeating until clearAnimation is called when that host's result
                        // arrives.
                        RotateAnimation rotate = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                        LinearInterpolator linInter = new LinearInterpolator();
                        rotate.setInterpolator(linInter);
                        rotate.setDuration(2000);
                        rotate.setRepeatCount(Animation.INFINITE);
                        view.startAnimation(rotate);
                    });

                    //发起测试网络
                    String[] ips = parseHostGetIPAddress(ipStr[i]);
                    // Only the first resolved address is pinged. A null result from resolution
                    // goes straight to the error icon.
                    String ip = ips != null ? ips[0] : null;
                    boolean isPass;
                    if (null != ip) {
                        isPass = isNetworkOnline(ip);
                        if (isPass) {
                            runOnUiThread(()->{
                                view.clearAnimation();
                                view.setImageResource(R.drawable.net_select);
                            });
                        } else {
                            runOnUiThread(()->{
                                view.clearAnimation();
                                view.setImageResource(R.drawable.net_error);
                            });
                        }
                    } else {
                        runOnUiThread(()->{
                            view.clearAnimation();
                            view.setImageResource(R.drawable.net_error);
                        });
                    }
                }

                // Runs only after all eleven hosts are checked, turning the button back on with
                // the green background.
                runOnUiThread(()->{
                    btn_net_diagnosis.setEnabled(true);
                    btn_net_diagnosis.setBackgroundResource(R.color.btn_green_pressed);
                });

            }catch (Exception e) {
                e.printStackTrace();
            }
            // Incremented outside the try, so the count advances even when the loop throws.
            btnCount++;
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
