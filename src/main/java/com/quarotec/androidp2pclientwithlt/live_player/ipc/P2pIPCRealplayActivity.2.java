package com.quarotec.androidp2pclientwithlt.live_player.ipc;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.framework.common_lib.util.LogUtils;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.com.NetSDK_positioning_3d;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {
    private static int CHN_NUM = 4;

    static int DEFAULT_SPLIT_NUM = 1;

    private int mPlayIPCChannelStart = 0;

    LanSettingCtrl mCtrl;
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;

    /**
     * Each per-screen view array has CHN_NUM (4) slots, so slot indexes must stay below 4.
     */
    MyZoomableTextureView[] render_views = new MyZoomableTextureView[CHN_NUM];

    RelativeLayout[] render_layout = new RelativeLayout[CHN_NUM];
    LinearLayout[] buffering_tips = new LinearLayout[CHN_NUM];
    ImageView[] iv_backgrouds = new ImageView[CHN_NUM];
    LinearLayout[] gettimeout_layouts = new LinearLayout[CHN_NUM];
    TextView[] mShowStreamInfo = new TextView[CHN_NUM];
    LinearLayout[] mShowSpeedLayouts = new LinearLayout[CHN_NUM];
    TextView[] mShowSpeedTvList = new TextView[CHN_NUM];
    RecordIndicator[] mRecIndicators = new RecordIndicator[CHN_NUM];
    @BindView(R.id.ll_ptz_speed)
    LinearLayout ll_ptz_speed;

    List<PlayChannel> mChannels = new ArrayList<>();

    boolean isInFullScreen = false;
    String mTitle = "";
    boolean mIsInBackground = true;

    Handler mHandle = new Handler();

    boolean mIsSDCardChecked = false;
    Timer mSDCardErrorFlash = null;
    int mFlashWarnColor = 0;

    String mMainDeviceUid = "";

    DeviceManager.Device mMainDevice;

    int mPlayChNum = DEFAULT_SPLIT_NUM;
    private int mDispChSel = 0;

    PermissionsUtil permissionsUtil = null;

    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");

    private boolean mScareOffSupport = false; // 设备是否支持威慑
    private boolean mScare = false; // 是否启动威慑
    boolean canScale = true;//是否显示变倍
    /**
     * IPC 通道总数
     */
    private int mIPCTotalChannelNum = 1;

    private boolean isSupportEleZoom = false;
    private boolean isSupportDigitZoom = false;
    private String iccid = "";
    private int isSelectDev = 0;

    @BindView(R.id.top_bar)
    LinearLayout top_bar;
    @BindView(R.id.ll_3d_fullscreen)
    RelativeLayout ll_3d_fullscreen;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    private LinearLayout ll_bubble_seekbar;
    @BindView(R.id.id_realplay_ctrl)
    LinearLayout realplay_ctrl;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    private boolean isShowDueTo = false;
    /**
     * 是否全屏显示
     */
    private boolean isShowFull = false;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;

    private final int MOBILE_QUERY = 1;
    private String mWorkingFormatDev = "";
    private float oldPercent = 0f;
    private int midTime = 5;       //中间加速时间
    private boolean is3dOperation = false;
    private boolean isPosition3d = false;//是否支持三维定位
    private boolean isFourScreen = false;//是否是四分屏
    public ArrayList<PrePointBean> mPrePointBeans = new ArrayList<>();//预置点
    private boolean isIpcVideoPlayConfig = false; //是否是竖屏的IPC设备
    private boolean isTalkBtnDown = false;  //是否按下对讲按钮
    private int liveTalkPhoneImgLevel = 0; //对讲中手机图标

     /**********        对讲部分            *********/
    /**
     * 回调监听
     */
    ILVLiveIntercomListener ilvLiveIntercomListener = new ILVLiveIntercomListener() {
        @Override
        public void onTalkReady() {
            Log.d("talk", "onTalkReady: --------------"+isTalkBtnDown);
            // The talk button is enabled only once the intercom is ready. The prompt depends on
            // whether the button is still held at that moment.
            btnLiveTalk.setEnabled(true);
            if (isTalkBtnDown){
                tv_content_switch.setText("请讲话");
                tvFullTalkTips.setText("请讲话");
                tvFullTalkTipsPhone.setText("请讲话");
                line_wave_animation.setVisibility(View.VISIBLE);
                line_wave_animation.setText("请讲话");
                line_wave_animation.startRecord();
            }else{
                tv_content_switch.setText("按住对讲");
                tvFullTalkTips.setText("按住对讲");
                tvFullTalkTipsPhone.setText("按住对讲");
            }
        }

        @Override
        public void onRecorderStart() {

            LogUtils.dTag("talk","onRecorderStart...");
        }

        @Override
        public void onRecorderEnd() {
            LogUtils.dTag("talk","onRecorderEnd...");
        }

        @Override
        public void onRecorderVolume(int volume) {
            Log.d("talk", "onRecorderVolume: ");
        }

        @Override
        public void onError(LVLiveIntercomError error) {
            if (!isTalkBtnDown){
                tv_content_switch.setText("按住对讲");
                tvFullTalkTips.setText("按住对讲");
            }else {
                tv_content_switch.setText("开启对讲失败！");
                tvFullTalkTips.setText("开启对讲失败！");
            }
            // Code 2 with sub-code 9543 gets the "device is already in a talk" message. Every
            // other error gets the generic failure toast.
            if (error.getCode() == 2 && error.getSubCode() == 9543){
                ToastTools.showTips(P2pIPCRealplayActivity.this, "打开对讲失败-设备正在对讲中，请稍后重试", Toast.LENGTH_SHORT);
            }else {
                ToastTools.showWarningTips(P2pIPCRealplayActivity.this, "开启对讲失败，请稍后重试！", Toast.LENGTH_SHORT);
            }
            // After an error the talk button stays disabled and the speech panel is hidden.
            btnLiveTalk.setEnabled(false);
            rlSpeech.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.VISIBLE);
            // The PTZ speed bar and PTZ area are shown only when the device has PTZ permission,
            // both PTZ capabilities, and a positive ptzSpeed.
            if (mMainDevice.isPtzPermissonSupport && mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL)
                    && mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)
                    && mMainDevice.ptzSpeed > 0){
                ll_ptz_speed.setVisibility(View.VISIBLE);
                center_ptz_area.setVisibility(View.VISIBLE);
            }else {
                ll_ptz_speed.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.GONE);
            }
        }
    };

    Handler talkWaitHandler = new Handler();

    boolean swipeBegin = false;
    boolean isShowEleZoom = false;
    PointF lastClickPoint = new PointF();
    /**
     * This is converted to pixels once, when the activity object is created, using the
     * application's display density.
     */
    int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(), 120);
    // 未缩放的单指滑动超过 swipe_distance 时切换到下一屏
    View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            MyZoomableTextureView view = (MyZoomableTextureView) v;
            if (mIPCTotalChannelNum >= 1) {
                // Swiping only works on an unzoomed view with exactly one finger down. When the
                // view is zoomed, one-finger drags belong to panning.
                if (view.getScale() == 1f) {
                    if (view.getPointCount() == 1) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                isShowEleZoom = true;
                                swipeBegin = true;
                                // Raw screen coordinates are stored so the swipe distance does not
                                // depend on where the view sits.
                                lastClickPoint.set(event.getRawX(), event.getRawY());
                                if (isInFullScreen && isShowFull) {
                                    DisplayMetrics d = new DisplayMetrics();
                                    d = getApplicationContext().getResources()
                                            .getDisplayMetrics();
                                    int screenWidth = d.widthPixels;
                                    int screenHeight = d.heightPixels;
                                    // These are the touch position as a whole percentage of the
                                    // screen. For example, x = 540 on a 1080-pixel-wide screen
                                    // gives 50.
                                    float pointXpercent = event.getX() / screenWidth * 100;
                                    float pointYpercent = event.getY() / screenHeight * 100;
                                    int pointXValue = (int) Math.floor(pointXpercent);
                                    int pointYValue = (int) Math.floor(pointYpercent);
                                    // The 3D positioning request is sent only in full screen with
                                    // isShowFull set, and only when the device supports it.
                                    if (isPosition3d) {
                                        mCtrl.P2PSystemControl(1128,
                                                new NetSDK_positioning_3d(pointXValue, pointYValue).toXmlString());
                                    }

                                }
                                // In four-screen mode the zoom seekbar is always hidden. In
                                // single-screen mode it appears only if the device supports
                                // electronic or digital zoom and no 3D operation is active.
                                // resetTime runs before it is shown.
                                if (!isFourScreen) {
                                    if (!isSupportEleZoom && !isSupportDigitZoom) {
                                        ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                                    } else if (ll_bubble_seekbar.getVisibility() != View.VISIBLE && !is3dOperation) {
                                        resetTime();
                                        ToggleViewOutBound.resetView(ll_bubble_seekbar, View.VISIBLE);
                                        ToggleViewOutBound.showVisible(400L, ll_bubble_seekbar, null);
                                    }
                                } else {
                                    ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                                    ToggleViewOutBound.hideInVisible(400L, ll_bubble_seekbar, null);
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float deltaX = Math.abs(event.getRawX()
                                        - lastClickPoint.x);
                                float realY = event.getRawY();

                                float lastX = lastClickPoint.x;
                                int swipeDistance = swipe_distance;
                                // Ceiling division gives the number of screens. For example, 5
                                // channels at 4 per screen gives (5 + 3) / 4 = 2 pages. mPlayChNum
                                // must never be 0.
                                int pageCount = (mIPCTotalChannelNum + mPlayChNum - 1) / mPlayChNum;
                                // With mPlayIPCChannelStart = 4 and 4 channels per screen, this is
                                // page 1. Pages are counted from 0.
                                int curPage = mPlayIPCChannelStart / mPlayChNum;
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // swipeBegin is set only on ACTION_DOWN and cleared here, so one
                                // gesture switches screens at most once. CANCEL is treated like
                                // UP, so a cancelled gesture can still switch.
                                if (swipeBegin) {
                                    swipeBegin = false;
                                    int distance = (int) Math.abs(event.getRawX()
                                            - lastClickPoint.x);
                                    // toLeft is true when the finger was released to the right of
                                    // where it went down.
                                    boolean toLeft = event.getRawX()
                                            - lastClickPoint.x > 0 ? true : false;
                                    // The move must be strictly longer than swipe_distance. At a
                                    // density of 3, 120 dp is 360 px.
                                    if (distance > swipe_distance) {
                                        SwitchPlayNextScreen(toLeft);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // Returning false leaves the event to the view's own touch handling, so pinch-zoom and
            // panning in MyZoomableTextureView keep working alongside the swipe detection.
            return false;
        }
    };

    boolean isPtzViewInit = false;

    boolean firstTimePlay = true;

    // 轮询获取视频配置和能力集，直到两者都已获取
    Runnable mRun = new Runnable() {

        @Override
        public void run() {
            // Until the channel is authenticated, nothing is requested and the check is retried
            // every 2 s. After that, only the missing configs are requested, every 3 s.
            if (mCtrl.isCfgChnAuthed) {
                int flag = 0;
                if (m_video_config == null) {
                    mCtrl.P2PGetDevConfig(501, null);
                } else {
                    flag++;
                }

                if (m_sys_ctrl_config == null) {
                    mCtrl.P2PSystemControl(1020, null);
                } else {
                    flag++;
                }
                // flag counts the configs already received. Polling stops only when both are
                // present; otherwise it keeps repeating.
                if (flag < 2) {
                    mHandle.postDelayed(this, 1000 * 3);
                }
            } else {
                mHandle.postDelayed(this, 1000 * 2);
            }


        }
    };


    Runnable mRun1 = new Runnable() {

        @Override
        public void run() {

            mCtrl.P2PSystemControl(1126, null);
        }
    };


    boolean onViewAnimate = false;
    boolean isFullScreenCtrlShow = false;

    long talkLastPressTime = 0;

    View.OnTouchListener ThreeDtouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only the first finger going down leaves 3D mode and brings back the top bar, zoom,
            // PTZ and control panels. Returning false lets the touched view still handle the
            // event.
            if(event.getAction()==MotionEvent.ACTION_DOWN)
            {
                is3dOperation = false;
                isShowFull = false;
                ToggleViewOutBound.resetView(ll_3d_fullscreen, View.GONE);
                ToggleViewOutBound.showFromTop(400L, top_bar, null);
                ToggleViewOutBound.showFromBottom(0, ll_bubble_seekbar, null);
                if (canScale)
                    ToggleViewOutBound.showFromRight(400L, rl_full_zoom, null);
                ToggleViewOutBound.showVisible(400L, ptz_layout_fullscreen, null);
                ToggleViewOutBound.showFromBottom(400L, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {

                    @Override
                    public void onToggleStart() {
                        // onViewAnimate stays true while realplay_ctrl is sliding in.
                        onViewAnimate = true;
                    }

                    @Override
                    public void onToggleEnd() {
                        onViewAnimate = false;
                    }
                });
            }
            return false;
        }
    };

    View.OnTouchListener zoomInTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // mChannels must hold an entry at mDispChSel before any zoom press, or get throws.
            PlayChannel pc = mChannels.get(mDispChSel);
            // Masking the action means second-finger pointer events fall through and are ignored.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    // A delay of 0 still queues mRun1 on the main thread, so it runs after this
                    // touch event has been handled.
                    mHandle.postDelayed(mRun1, 0);

                    pc.deviceHelper.ptzControl(8, 1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                // CANCEL sends the same stop command as release, so zooming never continues after
                // the gesture is interrupted.
                case MotionEvent.ACTION_UP:
                    mHandle.postDelayed(mRun1, 0);
                    pc.deviceHelper.ptzControl(100, 0);

                    break;
            }
            // Consuming ACTION_DOWN makes sure the matching UP or CANCEL reaches this listener,
            // which is what stops the zoom.
            return true;
        }
    };

    View.OnTouchListener zoomOutTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            PlayChannel pc = mChannels.get(mDispChSel);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    mHandle.postDelayed(mRun1, 0);

                    pc.deviceHelper.ptzControl(9, 1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mHandle.postDelayed(mRun1, 0);
                    pc.deviceHelper.ptzControl(100, 0);

                    break;
            }
            return true;
        }
    };
}
