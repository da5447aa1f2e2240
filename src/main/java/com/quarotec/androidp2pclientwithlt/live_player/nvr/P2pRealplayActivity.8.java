package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import java.util.List;

/**
 * Live view for up to CHN_NUM windows in a 2x2 grid. play_win_line1 holds windows 0 and 1, and
 * play_win_line2 holds 2 and 3. mChannels is indexed by window and must hold at least CHN_NUM
 * entries.
 */
public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {

	DeviceManager.Device mMainDevice;
	private LVLiveIntercom liveIntercom;

	private static int CHN_NUM = 4;

	@BindView(R.id.id_toolbar_normal)
	RelativeLayout toolbar_normal;
	@BindView(R.id.id_realplay_padding_area)
	RelativeLayout realplay_padding_area;
	@BindView(R.id.id_play_win)
	RelativeLayout play_win;
	@BindView(R.id.tip_traffic_attention_layout)
	RelativeLayout tip_traffic_attention_layout;
	RelativeLayout render_layout[];
	// 通道状态
	@BindView(R.id.id_portrait_realplay_ctrl)
	LinearLayout portrait_realplay_ctrl;
	@BindView(R.id.id_portrait_ctrl_btn0)
	ImgButton portrait_ctrl_btn0;
	@BindView(R.id.id_portrait_ctrl_btn1)
	ImgButton portrait_ctrl_btn1;
	@BindView(R.id.id_portrait_ctrl_btn2)
	ImgButton portrait_ctrl_btn2;
	@BindView(R.id.id_portrait_ctrl_btn3)
	ImgButton portrait_ctrl_btn3;
	@BindView(R.id.id_portrait_ctrl_btn4)
	ImgButton portrait_ctrl_btn4;
	@BindView(R.id.id_portrait_ctrl_btn5)
	ImgButton portrait_ctrl_btn5;
	@BindView(R.id.id_portrait_ctrl_btn10)
	ImgButton portrait_ctrl_btn10;
	@BindView(R.id.id_portrait_ctrl_btn12)
	ImgButton portrait_ctrl_btn12;
	@BindView(R.id.id_portrait_ctrl_btn14)
	ImgButton portrait_ctrl_btn14;
	@BindView(R.id.id_portrait_ctrl_btn11)
	Button portrait_ctrl_talk;


	// 全屏时顶部栏
	@BindView(R.id.fullscreen_back)
	Button fullscreen_back;
	@BindView(R.id.fullscreen_toolbar)
	RelativeLayout fullscreen_toolbar;
	@BindView(R.id.fullscreen_minimize)
	Button fullscreen_minimize;
	// 全屏时控制栏
	@BindView(R.id.btn_talk_l)
	ImgButton btn_talk_l;
	@BindView(R.id.line_wave_animation)
	LineWaveVoiceView line_wave_animation;

	@BindView(R.id.root_view)
	ConstraintLayout rootView;
	@BindView(R.id.play_win_line1)
	LinearLayout play_win_line1;
	@BindView(R.id.play_win_line2)
	LinearLayout play_win_line2;
	@BindView(R.id.btn_talk_text)
	TextView btn_talk_text;
	@BindView(R.id.llLayoutFullTalk)
	LinearLayout llLayoutFullTalk;
	@BindView(R.id.rlSpeech)
	RelativeLayout rlSpeech;
	@BindView(R.id.bottom_viewpager)
	FrameLayout bottom_viewpager;
	@BindView(R.id.center_ptz_area)
	RelativeLayout center_ptz_area;
	@BindView(R.id.bottom_navigation_bar)
	LinearLayout mBottomNavigationBar;
	@BindView(R.id.nvr_all_dev)
	LinearLayout nvr_all_dev;

	int mUserVisibility;

	List<PlayChannel> mChannels;
	boolean isInFullScreen;
	int mPlayChNum;
	int mDispChSel;
	boolean isFullScreenCtrlShow;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientations other than landscape and portrait leave the layout as is, but talk is still
		// stopped below.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			switchScreenOrientation(true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			switchScreenOrientation(false);
		}

		// 切换屏幕方向关掉对讲
		liveIntercom.stop();
		// The wave view is stopped only while shown, so a hidden one is not stopped a second time.
		if (line_wave_animation.getVisibility() == View.VISIBLE) {
			line_wave_animation.setVisibility(View.GONE);
			line_wave_animation.stopRecord();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isInFullScreen) {
				// In full screen, back only returns to portrait and is always consumed, so the
				// activity is not closed. While controls are sliding, the press is swallowed
				// without rotating.
				if (!onViewAnimate)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys change media volume and are consumed, so they never reach the default
			// handler.
			SystemInfoUtil.adjustMediaVolumeValue(this, true);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			SystemInfoUtil.adjustMediaVolumeValue(this, false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears every window's highlight first. With one window displayed nothing is highlighted, and
	 * neither mDispChSel nor the buttons are updated. win_id must be in 0..CHN_NUM-1.
	 */
	void ChangeSelectWin(int win_id) {
		// The 2 dp padding lets the selected background show as a border around the video.
		int boundingSize = DensityUtils.dp2px(P2pRealplayActivity.this, 2);
		for (int i = 0; i < CHN_NUM; i++) {
			render_layout[i].setBackgroundColor(Color.rgb(240, 240, 240));
			render_layout[i].setPadding(0, 0, 0, 0);
		}

		if (mPlayChNum == 1)
			return;

		mDispChSel = win_id;
		render_layout[win_id].setBackgroundColor(getResources().getColor(R.color.color_channel_win_selected_bg));
		render_layout[win_id].setPadding(boundingSize, boundingSize, boundingSize, boundingSize);

		updateCtrlBtnState();
	}

	/**
	 * The window at screen_id is neither stopped nor restarted in either branch. Only the others
	 * change state.
	 */
	void ChangeSplitViews(int screen_id, int num) {
		mPlayChNum = num;

		if (num == 1) {// 当前只显示一个窗口

			for (int i = 0; i < CHN_NUM; i++) {
				if (i != screen_id) {
					_StopPlay(mChannels.get(i));
					render_layout[i].setVisibility(View.GONE);

				}
			}
			
			// Windows 0 and 1 sit in the first row, so the row without the kept window is hidden.
			if(screen_id < 2)
				play_win_line2.setVisibility(View.GONE);
			else
				play_win_line1.setVisibility(View.GONE);
			

		} else {// 当前显示多个窗口

			
			play_win_line1.setVisibility(View.VISIBLE);
			play_win_line2.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < CHN_NUM; i++) {
				if (i != screen_id) {
					_StartPlay(mChannels.get(i));
					render_layout[i].setVisibility(View.VISIBLE);
					// Windows shown in the grid fill their cell rather than keep the video aspect.
					mChannels.get(i).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);

				}

			}
		}

		// 选择窗口为0的窗口
		ChangeSelectWin(0);
		// This refresh is needed in single-window mode. There ChangeSelectWin returns before its
		// own refresh and leaves mDispChSel at its previous value instead of 0. In multi-window
		// mode the buttons end up refreshed twice.
		updateCtrlBtnState();

		ChangeTitle();
	}

	boolean firstTimePlay;
	boolean onViewAnimate;

	void switchScreenOrientation(boolean isFull) {

		isInFullScreen = isFull;
		// Every child is detached and only the views listed below for the target mode are
		// re-added. A view left out of a branch disappears from the screen in that mode.
		rootView.removeAllViews();
		isFullScreenCtrlShow = isFull;
		ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
		ToggleViewOutBound.resetView(portrait_realplay_ctrl, 0);

		// Registered before the views are re-added so it sees the next layout pass. It removes
		// itself on its first call, so each orientation switch adds exactly one. Texture views are
		// bound and playback started only after play_win has a size, and only once per activity
		// (firstTimePlay).
		play_win.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						ChangeSelectWin(mDispChSel);
						Log.i("P2pRealplayActivity", "onGlobalLayout finished");
						if (firstTimePlay) {
							firstTimePlay = false;// 只在第一次进这里的时候才执行这里的代码
							try {
								for (int i = 0; i < CHN_NUM; i++) {
									PlayChannel channel = mChannels.get(i);
									channel.player.setTextureView(channel.mRenderView);
								}

								// With four windows every channel starts. Otherwise only the
								// selected one does, matching what ChangeSplitViews leaves
								// running.
								if (mPlayChNum == 4) {
									for (int i = 0; i < mPlayChNum; i++) {
										_StartPlay(mChannels.get(i));
									}
								} else {
									_StartPlay(mChannels.get(mDispChSel));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}


				});
		if (isFull) {
			// 竖屏变全屏时，隐藏标题和底部状态条

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// 屏幕宽度
			int screenWidth = dm.widthPixels;
			// 屏幕高度
			int screenHeight = dm.heightPixels;
			// 屏幕密度
			float density = getResources().getDisplayMetrics().density;

			btn_talk_l.setVisibility(View.VISIBLE);
			showTalkPhoneState();
			SystemInfoUtil.setNavigationBarColor(this,
					ContextCompat.getColor(this, R.color.black));

			// The portrait branch restores this value. If portrait is applied before any
			// full-screen entry, it still holds the int default 0.
			mUserVisibility = getWindow().getDecorView()
					.getSystemUiVisibility();

			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


			LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			rootView.addView(play_win, layoutParams1);

			LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams2.topToTop = R.id.root_view;
			fullscreen_toolbar.setVisibility(View.VISIBLE);
			rootView.addView(fullscreen_toolbar, layoutParams2);

			fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
			portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

			LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams3.bottomToBottom = R.id.root_view; //将工具条置于底部
			rootView.addView(portrait_realplay_ctrl, layoutParams3);

			LayoutParams layoutParams4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams4.rightToRight = R.id.root_view;
			layoutParams4.topToTop = R.id.root_view;
			layoutParams4.bottomToBottom = R.id.root_view;
			layoutParams4.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
			rootView.addView(llLayoutFullTalk, layoutParams4);

			// Auto-hides the full-screen controls after 2000 ms with 400 ms slides. It does
			// nothing if the user already left full screen or hid them. onViewAnimate is true
			// during the bottom slide so the back key cannot rotate mid-animation.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isInFullScreen && isFullScreenCtrlShow) {

						ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
						ToggleViewOutBound.hideToRight(400, llLayoutFullTalk, null);
						ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {

							@Override
							public void onToggleStart() {
								onViewAnimate = true;
							}

							@Override
							public void onToggleEnd() {
								onViewAnimate = false;
							}
						});

						isFullScreenCtrlShow = false;
					}


				}
			}, 2000);


		}
		else {
			SystemInfoUtil.setNavigationBarColor(P2pRealplayActivity.this,
					ContextCompat.getColor(this, R.color.white));
			getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			LayoutParams layoutParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topToTop = R.id.root_view;
			rootView.addView(toolbar_normal, layoutParams);

			LayoutParams layoutParams1 =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams1.topToBottom = R.id.id_toolbar_normal;
			rootView.addView(realplay_padding_area, layoutParams1);

			LayoutParams layoutParams2 =
					new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			// Height follows width at 16:9. For example, a 1080 px wide screen gives about 607 px.
			layoutParams2.dimensionRatio = "h,16:9";
			layoutParams2.topToBottom = R.id.id_toolbar_normal;
			rootView.addView(play_win, layoutParams2);

			LayoutParams layoutParams3 =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams3.topToBottom = R.id.id_toolbar_normal;
			// Added after play_win so it is drawn over the top of the video.
			rootView.addView(tip_traffic_attention_layout, layoutParams3);

			LayoutParams layoutParams4 =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams4.topToBottom = R.id.id_play_win;
			rootView.addView(portrait_realplay_ctrl, layoutParams4);
			portrait_realplay_ctrl.setVisibility(View.VISIBLE);

			portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

			LayoutParams layoutParams6 =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams6.bottomToBottom = R.id.root_view; //将工具条置于底部
			rootView.addView(mBottomNavigationBar, layoutParams6);

			LayoutParams layoutParams7 =
					new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			layoutParams7.topToBottom = R.id.id_portrait_realplay_ctrl;
			layoutParams7.bottomToTop = R.id.bottom_navigation_bar;
			rootView.addView(bottom_viewpager, layoutParams7);

			LayoutParams layoutParams8 =
					new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			layoutParams8.topToBottom = R.id.id_portrait_realplay_ctrl;
			layoutParams8.bottomToTop = R.id.bottom_navigation_bar;

			// bottom_viewpager, rlSpeech and center_ptz_area share the same area between the
			// control bar and the navigation bar. Later additions are drawn on top. rlSpeech
			// starts hidden.
			rootView.addView(rlSpeech, layoutParams8);

			rlSpeech.setVisibility(View.GONE);


			LayoutParams layoutParams9 =
					new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			layoutParams9.topToBottom = R.id.id_portrait_realplay_ctrl;
			layoutParams9.bottomToTop = R.id.bottom_navigation_bar;
			rootView.addView(center_ptz_area, layoutParams9);


			LayoutParams layoutParams10 =
					new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams10.topToBottom = R.id.id_portrait_realplay_ctrl;
			layoutParams10.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
			layoutParams10.bottomToTop = R.id.bottom_navigation_bar;
			rootView.addView(nvr_all_dev, layoutParams10);

		}

		updateCtrlBtnState();

		rootView.invalidate();

	}

	/**
	 * shareChannels is read as one character per channel index, and only '1' permits it. For
	 * example, "1010" allows channels 0 and 2 and denies 1 and 3. An index beyond the string or a
	 * negative index throws, the exception is caught, and the channel is denied. An unshared
	 * device, or a null or empty string, permits every channel.
	 */
	boolean isShareChannelPermit(int ch){
		if(mMainDevice.sharedByOther){
			if(!TextUtils.isEmpty(mMainDevice.shareChannels)){
				try {
					char enable = mMainDevice.shareChannels.charAt(ch);
					if('1' == enable){
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Requires mChannels to contain mDispChSel. With a null mMainDevice it returns after the media
	 * buttons, so the sharing-dependent buttons keep their previous state.
	 */
	void updateCtrlBtnState() {


		if (isInFullScreen) {
			int fullBtnColor = getResources().getColor(R.color.player_ctrl_btn_color);
			//全屏时，顶部返回和缩小按钮颜色调整
			fullscreen_back.setTextColor(fullBtnColor);
			fullscreen_minimize.setTextColor(fullBtnColor);
		}

		// An alpha of 0x33 gives a background of about 20% opacity (51/255).
		int bgColor = Color.parseColor("#33efefef");
		int fgColor = Color.parseColor("#ffffff");

		portrait_ctrl_btn0.setColors(bgColor, fgColor);
		portrait_ctrl_btn1.setColors(bgColor, fgColor);
		portrait_ctrl_btn2.setColors(bgColor, fgColor);
		portrait_ctrl_btn3.setColors(bgColor, fgColor);
		portrait_ctrl_btn4.setColors(bgColor, fgColor);
		portrait_ctrl_btn5.setColors(bgColor, fgColor);
		btn_talk_l.setColors(bgColor, fgColor);


		if(mPlayChNum == 1){
			portrait_ctrl_btn4.setImageResource(R.drawable.split4);
		}else{
			portrait_ctrl_btn4.setImageResource(R.drawable.split1);
		}

		// btn0 and btn1 are usable only on a live channel with a storage directory set.
		if (!mChannels.get(mDispChSel).isLivePlay || GlobalData.storage_dir0 == null) {
			portrait_ctrl_btn1.setImageResource(isInFullScreen ? R.drawable.btn_rec_white : R.drawable.btn_rec_white);
			portrait_ctrl_btn0.setEnabled(false);
			portrait_ctrl_btn1.setEnabled(false);
		}
		else {
			portrait_ctrl_btn0.setEnabled(true);
			portrait_ctrl_btn1.setEnabled(true);
			if (mChannels.get(mDispChSel).mRecHandle) {
				portrait_ctrl_btn1.setImageResource(isInFullScreen ? R.drawable.btn_rec_ing_white : R.drawable.btn_rec_ing_white);
			} else {
				portrait_ctrl_btn1.setImageResource(isInFullScreen ? R.drawable.btn_rec_white : R.drawable.btn_rec_white);
			}
		}

		if (!mChannels.get(mDispChSel).player.isMute()) {
			portrait_ctrl_btn2.setImageResource(isInFullScreen ? R.drawable.btn_sound_enable_icon : R.drawable.btn_sound_enable_icon);
		} else {
			portrait_ctrl_btn2.setImageResource(isInFullScreen ? R.drawable.btn_sound_disable_icon : R.drawable.btn_sound_disable_icon);
		}

		if (mChannels.get(mDispChSel).mPlayStream == 0) {// 主流
			// GetPlang() == 1 selects the _cn icons. Any other value selects _en.
			if (ExtraFunc.GetPlang() == 1) {
				portrait_ctrl_btn3.setImageResource(isInFullScreen ? R.drawable.btn_hd_icon_cn : R.drawable.btn_hd_icon_cn);
			} else {
				portrait_ctrl_btn3.setImageResource(isInFullScreen ? R.drawable.btn_hd_icon_en : R.drawable.btn_hd_icon_en);
			}
		} else {
			if (ExtraFunc.GetPlang() == 1) {
				portrait_ctrl_btn3.setImageResource(isInFullScreen ? R.drawable.btn_low_icon_cn : R.drawable.btn_low_icon_cn);
			} else {
				portrait_ctrl_btn3.setImageResource(isInFullScreen ? R.drawable.btn_low_icon_en : R.drawable.btn_low_icon_en);
			}
		}

		if (mChannels.get(mDispChSel).mIsTalkOpen) {
			portrait_ctrl_talk.setSelected(true);
		} else {
			portrait_ctrl_talk.setSelected(false);
		}

		int darkColor = Color.parseColor("#33efefef");
		int fontColor = Color.parseColor("#c7c7c7");

		if(null == mMainDevice){
			return;
		}

		// PTZ is hidden when a shared device lacks PTZ support, or when the selected channel is
		// not in the shared set.
		if((mMainDevice.sharedByOther && !mMainDevice.isPtzSupport) || (!isShareChannelPermit(mChannels.get(mDispChSel).play_ch))){
			center_ptz_area.setVisibility(View.GONE);
		}else{
			center_ptz_area.setVisibility(View.VISIBLE);
		}


		// && binds tighter than ||, so this reads as (shared and no playback support) or channel
		// not permitted. The same applies to the settings and talk checks below.
		if(mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport || (!isShareChannelPermit(mChannels.get(mDispChSel).play_ch))){
			portrait_ctrl_btn12.setEnabled(false);
			portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback_disable);
			portrait_ctrl_btn12.setColors(darkColor,Color.BLACK);
		}else{
			portrait_ctrl_btn12.setEnabled(true);
			portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback);
			portrait_ctrl_btn12.setColors(darkColor,Color.BLACK);
		}

		if(mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport || !isShareChannelPermit(mChannels.get(mDispChSel).play_ch)){

			portrait_ctrl_btn10.setEnabled(false);
			portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings_disable);
			portrait_ctrl_btn10.setColors(darkColor,Color.BLACK);

			portrait_ctrl_btn14.setEnabled(false);
			portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away_disable);
			portrait_ctrl_btn14.setColors(darkColor,Color.BLACK);
		}else{
			portrait_ctrl_btn10.setEnabled(true);
			portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings);
			portrait_ctrl_btn10.setColors(darkColor,Color.BLACK);

			portrait_ctrl_btn14.setEnabled(true);
			portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away);
			portrait_ctrl_btn14.setColors(darkColor,Color.BLACK);
		}

		if(mMainDevice.sharedByOther && !mMainDevice.isTalkSupport || !isShareChannelPermit(mChannels.get(mDispChSel).play_ch)){
			portrait_ctrl_talk.setEnabled(false);
			btn_talk_text.setTextColor(Color.BLACK);
		}else{
			portrait_ctrl_talk.setEnabled(true);
			btn_talk_text.setTextColor(Color.BLACK);
		}

	}

}
