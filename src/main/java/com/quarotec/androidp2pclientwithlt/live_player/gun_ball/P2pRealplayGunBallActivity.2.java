package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.framework.common_lib.util.LogUtils;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.com.NetSDK_positioning_3d;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener{

	private static int CHN_NUM = 2;
	private PlayChannel chn0;                       //主通道
	static int DEFAULT_SPLIT_NUM = 2;               //默认分屏数
	@BindView(R.id.render_view1)
	ZoomableTextureView render_view1;               //主视图渲染视图

	@BindView(R.id.iv_ptz_location)
	ImageView iv_ptz_location;

	LanSettingCtrl mCtrl;
	NetSDK_SysControlString m_sys_ctrl_config;
	NetSDK_Media_Video_Config m_video_config;

	/**
	 * All per-channel view arrays are indexed by channel, from 0 to CHN_NUM - 1.
	 */
	RelativeLayout[] render_layout = new RelativeLayout[CHN_NUM];                   //渲染视图的底层布局
	LinearLayout[] buffering_tips  = new LinearLayout[CHN_NUM];                     //缓冲视图
	ImageView[] iv_backgrouds      = new ImageView[CHN_NUM];                        //视频默认的背景图片
	LinearLayout[] gettimeout_layouts = new LinearLayout[CHN_NUM];                  //超时无响应的布局
	TextView[] mShowStreamInfo     = new TextView[CHN_NUM];                         //分辨率信息栏
	LinearLayout[] mShowSpeedLayouts  = new LinearLayout[CHN_NUM];
	TextView[] mShowSpeedTvList          = new TextView[CHN_NUM];
	RecordIndicator[] mRecIndicators  = new RecordIndicator[CHN_NUM];               //录像指示器
	List<PlayChannel> mChannels    = new ArrayList<PlayChannel>();
	Thread mUpdateTimeThread         = null;
	Thread mRecordTimeCheckThread   = null;
	@BindView(R.id.btnLiveTalk)
	ImageView btnLiveTalk;
	@BindView(R.id.rlSpeech)
	RelativeLayout rlSpeech;
	@BindView(R.id.tvFullTalkTips)
	TextView tvFullTalkTips;
	@BindView(R.id.tvFullTalkTipsPhone)
	TextView tvFullTalkTipsPhone;
	@BindView(R.id.tv_content_switch)
	TextView tv_content_switch;
	long mStartPlayTime = 0;
	SimpleDateFormat format0      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	boolean isInFullScreen           = false;

	@BindView(R.id.line_wave_animation)
	LineWaveVoiceView line_wave_animation;

	String mTitle                    = "";
	boolean mIsInBackground          = true;
	private Drawable[] talkUiProgressImgs = new Drawable[7];
	//SD卡状态检查
	boolean mIsSDCardChecked = false;
	Timer mSDCardErrorFlash = null;
	int mFlashWarnColor = 0;
	String mMainDeviceUid = "";
	int mPlayChNum            = DEFAULT_SPLIT_NUM;
	//当前选中的显示通道
	int mDispChSel           = 0;
	//开始显示的nvr通道起始
	int mPlayNVRChannelStart = 0;

	int mNVRTotalChannelNum = 0;
	boolean mIsNVR = false;
	PermissionsUtil permissionsUtil = null;

	//布防撤防
	String mDeployOrRemoval = "1";
	boolean alarmOpen = false;
	Handler mHandle = new Handler();
	Handler mPtzLocationHandler = new Handler();

	NvrInfo nvrInfo = null;
	int fourIndex = -1;
	private boolean mScare;
	private int midTime=5;

	private boolean isShowDueTo = false;
	private boolean isTalkBtnDown = false;

	private int liveTalkPhoneImgLevel = 0;


	ILVLiveIntercomListener ilvLiveIntercomListener = new ILVLiveIntercomListener() {
		@Override
		public void onTalkReady() {
			Log.d("P2pRealplayGunBall","onTalkReady: --------------" + isTalkBtnDown);
			btnLiveTalk.setEnabled(true);
			// The prompt depends on whether the talk button is still held when the channel becomes
			// ready. A release during setup shows the hold-to-talk hint instead of starting the
			// wave animation.
			if (isTalkBtnDown){
				tv_content_switch.setText("请讲话");
				tvFullTalkTips.setText("请讲话");
				tvFullTalkTipsPhone.setText("请讲话");
				line_wave_animation.setVisibility(View.VISIBLE);
				line_wave_animation.setText("请讲话");
				line_wave_animation.startRecord();
			}else {
				tv_content_switch.setText("按住对讲");
				tvFullTalkTips.setText("按住对讲");
				tvFullTalkTipsPhone.setText("按住对讲");
                Log.d("P2pRealplayGunBall","onTalkReady:横屏对讲===========");
			}
		}

		@Override
		public void onRecorderStart() {
			LogUtils.dTag("talk", "onRecorderStart...");
		}

		@Override
		public void onRecorderEnd() {
			LogUtils.dTag("talk", "onRecorderEnd...");
		}

		@Override
		public void onRecorderVolume(int volume) {
			//话筒采样到的音量，这里不处理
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
			if((error.getCode()==2)&&(error.getSubCode()==9543)) {  //设备正在对讲中
				ToastTools.showTips(P2pRealplayGunBallActivity.this,"打开对讲失败-设备正在对讲中，请稍后重试",0);
			}else{
				ToastTools.showWarningTips(P2pRealplayGunBallActivity.this,"开启对讲失败，请稍后重试！",0);
			}
			LogUtils.dTag("talk", error.getLocalizedMessage() + ":" + error.getCode() + "]" + error.getSubCode() + ":" + error.getMessage());
			// After any intercom error the talk button stays disabled until onTalkReady enables it
			// again.
			btnLiveTalk.setEnabled(false);
			rlSpeech.setVisibility(View.GONE);
		}
	};

	Handler talkWaitHandler = new android.os.Handler();


	boolean isPtzViewInit                = false;
	int dX, dY, left, top, right, bottom;

	//拖动定位图标，松开后按图标中心位置做3D定位
	View.OnTouchListener m3DTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Records where the finger sits relative to the icon, so the icon keeps that
					// offset while dragging instead of jumping under the finger.
					dX = (int) event.getX();
					dY = (int) (y - v.getTop());
					break;
				case MotionEvent.ACTION_MOVE:
					left = x - dX;
					top = y - dY;
					right = x + v.getWidth() - dX;
					bottom = y - dY + v.getHeight();
					// Clamps the icon so it stays inside render_view1. An edge that crosses a
					// bound is pinned to it, and the opposite edge is set one icon size away.
					if (left < 0) {
						left = 0;
						right = left + iv_ptz_location.getWidth();
					} else if (right >= render_view1.getWidth()) {
						right = render_view1.getWidth();
						left = right - iv_ptz_location.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = +iv_ptz_location.getHeight();
					} else if (bottom >= render_view1.getHeight()) {
						bottom = render_view1.getHeight();
						top = bottom - iv_ptz_location.getHeight();
					}
					v.layout(left, top, right, bottom);
					v.postInvalidate();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Both coordinates add half the icon's width to its left and top edges.
					x = left + iv_ptz_location.getWidth() / 2;
					y = top + iv_ptz_location.getWidth() / 2;
					// Converts the icon's drop position into whole percentages of render_view1 (0
					// to 100), with integer division truncating. Example: left 300 and icon width
					// 60 give x = 330; a 1080 px wide view gives 330 * 100 / 1080 = 30.
					// render_view1 must have a non-zero size here, or the division throws.
					x = x * 100 / render_view1.getWidth();
					y = y * 100 / render_view1.getHeight();
					NetSDK_positioning_3d location = new NetSDK_positioning_3d(x, y);
					mCtrl.P2PSystemControl(1128, location.toXmlString());
					break;
				default:
					return false;
			}
			// Always returns false.
			return false;
		}
	};

	boolean swipeBegin = false;
	PointF lastClickPoint = new PointF();
	/**
	 * Computed at field initialisation, so the application instance must already exist when the
	 * activity is constructed.
	 */
	int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(), 12);

	View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ZoomableTextureView tv = (ZoomableTextureView) v;

			// Only acts when the device has two or more channels and the view is at scale 1. While
			// zoomed in, the touch is left for panning.
			if (mNVRTotalChannelNum <= 1 || tv.getScale() != 1){	//通道小于两个则不需要使用
				return false;
			}

			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					swipeBegin = true;
					lastClickPoint.set(event.getRawX(), event.getRawY());
					break;
				case MotionEvent.ACTION_MOVE: {
					float ofsx = Math.abs(event.getRawX() - lastClickPoint.x);
					float ofsy = event.getRawY();
					final int pageNum = (mNVRTotalChannelNum + mPlayChNum - 1) / mPlayChNum;
					final int curStartPage = mPlayNVRChannelStart / mPlayChNum;
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (swipeBegin) {
						swipeBegin = false;
						float ofsx = Math.abs(event.getRawX() - lastClickPoint.x);
						float ofsx2 = event.getRawX() - lastClickPoint.x;
					}
					break;
			}
			return false;
		}
	};

	boolean firstTimePlay = true;

	//等待配置通道认证后读取视频配置，未取到则定时重试
	Runnable mRunFullScreen = new Runnable() {
		@Override
		public void run() {
			// Polls every 2 s until the config channel is authenticated. After that it requests
			// config 501 every 3 s while m_video_config is still null, and stops once it is set.
			if (mCtrl.isCfgChnAuthed) {
				if (m_video_config == null) {
					mCtrl.P2PGetDevConfig(501, "");
					mHandle.postDelayed(this, 3000);
				}
			} else {
				mHandle.postDelayed(this, 2000);
			}
		}
	};

	boolean onViewAnimate = false;

	View.OnTouchListener zoomInTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mHandle.postDelayed(mRun1, 0);
					// Returning true below consumes the gesture, so the matching UP or CANCEL
					// reaches this listener and sends the stop command.
					chn0.deviceHelper.ptzControl(8, 1);
					break;
				case MotionEvent.ACTION_UP:
				// CANCEL also stops the lens, so zooming does not continue when the gesture is
				// aborted.
				case MotionEvent.ACTION_CANCEL:
					mHandle.postDelayed(mRun1, 0);
					chn0.deviceHelper.ptzControl(100, 0);
					break;
			}
			return true;
		}
	};

	View.OnTouchListener zoomOutTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mHandle.postDelayed(mRun1, 0);
					chn0.deviceHelper.ptzControl(9, 1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mHandle.postDelayed(mRun1, 0);
					chn0.deviceHelper.ptzControl(100, 0);
					break;
			}
			return true;
		}
	};

	boolean isFullScreenCtrlShow = false;
	long talkLastPressTime = 0;

	Runnable mRun1 = new Runnable() {
		@Override
		public void run() {
			mCtrl.P2PSystemControl(1126, null);
			// 1126 is sent on every run, but 1020 only until m_sys_ctrl_config has been obtained.
			if (m_sys_ctrl_config == null) {
				mCtrl.P2PSystemControl(1020, null);
			}
		}
	};

	boolean isPressSmallPlayer = false;

	public P2pRealplayGunBallActivity(){
	}
}
