/*
 * Builds the app's main screen: a bottom navigation bar paired with a ViewPager of tab fragments,
 * whose set and order depend on which P2PDefines custom-type constant equals 4 and on the
 * logged-in phone number. onCreate prepares storage directories, forwards a pending update to a
 * broadcast receiver, asks for floating-window and notification permissions, and then builds both
 * the fragment list and the bar items in the same order, so one tab index addresses both.
 * Selecting a tab posts EventBus messages before the pager switches page. The EventBus subscriber
 * handles forced logout, shared-device syncing and floating text windows for as long as the
 * activity is registered.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateBean;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.MessageFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.mall.MallFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.quarotec.txt2voicesynthesizer.OnlineText2Voice;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity{
	/**
	 * Log tag used by every Log call in this class.
	 */
	String TAG = "HomeActivity";

    /**
     * Public key constant; the update extra read in onCreate uses a different literal key.
     */
    public static final String INTENT_KEY_APP_UPDATE = "intent_key_app_update";
	/**
	 * Request code passed with the POST_NOTIFICATIONS request in onCreate.
	 */
	private static final int REQUEST_CODE_POST_NOTIFICATION = 1;

	/**
	 * Pager pages in tab order; the adapter's getItem and getCount read this list directly, so it
	 * must match the bottom bar's item order.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	PermissionsUtil permissionsUtil;
	@BindView(R.id.bottom_navigation_bar)
	BottomNavigationBar mBottomNavigationBar;
	@BindView(R.id.vp_home)
	ViewPager mVpHome;

	/**
	 * Set only by the layout branch in onCreate; together with isFN it selects which event table
	 * the tab listener uses.
	 */
	private boolean isAccountJudge = false;
	private boolean isFN;

	/**
	 * Holds the files fragment that every layout branch creates.
	 */
	HistoryFileFragment mHisFrg = null;
	Unbinder unbinder = null;
	long mUpdateTime = 0;
	Handler mHandle = new Handler();

	Typeface iconfont;
	/**
	 * Custom permission dialog built in banNotRemindDialog; mDialogRemind is the top-anchored
	 * loading dialog created with it and dismissed together with it.
	 */
	private Dialog mDialog;
	private Dialog mDialogRemind;
	private boolean versionGreater;
	private boolean isGreatWallApp;
	private DeviceManager.Device mDevice;
	private ToastUtils mToast;
	private String offLinePushStr;
	View view;

	public static final String ARG_FROM = "ARG_FROM";
	private String fromPage;

	/**
	 * WaitDialog shown during the generic logout path; logoutAccount dismisses it, so it must be
	 * assigned before logoutAccount runs.
	 */
	private TipDialog dialog = null;

	/**
	 * Order matters here: the content view and ButterKnife binding must exist before the bar and
	 * pager fields are used, and EventBus registration is undone in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Registers the Event subscriber; unregistered in onDestroy.
		EventBus.getDefault().register(this);

        String userPhone = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

		DeviceManager.getInstance().init(P2PApplication.getInstance());

		// A failed directory only gets a log line; startup continues.
		if(!initFileDir())
		{
			Log.d(TAG,"Init storage device fail..");
		}

		StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
		StatusBarUtil.setLightMode(this);
		OnlineText2Voice.getInstance().initEngine(getApplicationContext());
		unbinder = ButterKnife.bind(this);
		iconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
		mUpdateTime = System.currentTimeMillis();
		Intent intent = getIntent();
		fromPage = intent.getStringExtra(ARG_FROM);
		// When an update bean was passed in, it is re-sent as a broadcast whose action depends on
		// the build type.
		UpdateBean update = (UpdateBean) intent.getSerializableExtra("update_data_intent_key");
		if (null != update) {
			Intent intent1;

			// The first custom-type constant equal to 4 picks the action; when none match, intent1
			// stays null and nothing is broadcast.
			if (4== P2PDefines.APP_CUSTOM_TYPE_AC18PRO)
			{
				intent1 = new Intent("com.xtm.app.VERSION_CHECK");
			}else if (4== P2PDefines.APP_CUSTOM_TYPE_FN){
				intent1 = new Intent("com.xtm.app.VERSION_CHECK_FN");
			}else if (4 == P2PDefines.APP_CUSTOM_TYPE_PN) {
				intent1= new Intent("com.xtm.app.VERSION_CHECK_PN");
			}
			else {
				intent1 = null;
			}
			if (intent1 != null) {
				intent1.putExtra("update_data_intent_key",update);
				sendBroadcast(intent1);
			}
		}

		// The floating-window dialog appears only when the permission is not allowed, the user has
		// not already answered it, and the login number is neither of the two listed numbers.
		boolean appOps = getAppOps(this);
		if (!appOps && !PreferencesStoreCw.GetFloatingWindow(this) && !userPhone.equals("10000000001")&&!userPhone.equals("10000000002")) {
			banNotRemindDialog();
			mDialog.show();
		}

		// POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
		// request.
		if (Build.VERSION.SDK_INT >= 33
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_POST_NOTIFICATION);
		}

		// Three layouts: the KJZY build and the FN build with the listed number both get devices,
		// messages, files, mine; every other build gets messages, files, devices, an optional mall
		// and mine.
		if(P2PDefines.APP_CUSTOM_TYPE_KJZY == 4){
			mFragmentList.clear();
			isAccountJudge=true;
			isGreatWallApp = false;
			mFragmentList.add(new DeviceListFragment2());
			mFragmentList.add(new MessageFragment());
			mHisFrg = new HistoryFileFragment();

			mFragmentList.add(mHisFrg);
			mFragmentList.add(new MyHomePageFragment());
			Log.d(TAG, "step 6");
			/**
			 * 设置底部导航栏
			 */
			mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
			// Bar items are added in the same order as mFragmentList above, so position 0 is the
			// device list here.
			mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.monitoring_down,R.string.main_page).setInactiveIconResource(R.mipmap.monitoring_up))
					.addItem(new BottomNavigationItem(R.mipmap.message_down,R.string.message).setInactiveIconResource(R.mipmap.message_up))
					.addItem(new BottomNavigationItem(R.mipmap.monitoring_video_down,R.string.files).setInactiveIconResource(R.mipmap.monitoring_video_up))
					.addItem(new BottomNavigationItem(R.mipmap.more_down,R.string.mine).setInactiveIconResource(R.mipmap.more_up));
		} else if (P2PDefines.APP_CUSTOM_TYPE_FN == 4 && userPhone.equals("10000000001")) {
			// Same four pages as the KJZY branch, but flagged through isFN instead of
			// isAccountJudge.
			mFragmentList.clear();
			isFN = true;
			isGreatWallApp = false;
			mFragmentList.add(new DeviceListFragment2());
			mFragmentList.add(new MessageFragment());
			mHisFrg = new HistoryFileFragment();

			mFragmentList.add(mHisFrg);
			mFragmentList.add(new MyHomePageFragment());
			Log.d(TAG, "step 6");
			/**
			 * 设置底部导航栏
			 */
			mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
			mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.monitoring_down,R.string.main_page).setInactiveIconResource(R.mipmap.monitoring_up))
					.addItem(new BottomNavigationItem(R.mipmap.message_down,R.string.message).setInactiveIconResource(R.mipmap.message_up))
					.addItem(new BottomNavigationItem(R.mipmap.monitoring_video_down,R.string.files).setInactiveIconResource(R.mipmap.monitoring_video_up))
					.addItem(new BottomNavigationItem(R.mipmap.more_down,R.string.mine).setInactiveIconResource(R.mipmap.more_up));
		} else {
			// Default layout: devices sit at index 2, and mine is at index 4 with the mall or at
			// index 3 without it.
			mFragmentList.clear();
			mFragmentList.add(new MessageFragment());
			mHisFrg = new HistoryFileFragment();
			mFragmentList.add(mHisFrg);
			mFragmentList.add(new DeviceListFragment2());
			// The GW build drops the mall page; the bar below drops the mall item under the same
			// condition to keep indices aligned.
			if (P2PDefines.APP_CUSTOM_TYPE_GW != 4) {
				mFragmentList.add(new MallFragment());
			}else{
				isGreatWallApp = true;
			}
			mFragmentList.add(new MyHomePageFragment());
			Log.d(TAG, "step 6");
			/**
			 * 设置底部导航栏
			 */
			mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
			mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.message_down,R.string.message).setInactiveIconResource(R.mipmap.message_up));
			mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.monitoring_video_down,R.string.files).setInactiveIconResource(R.mipmap.monitoring_video_up))
					.addItem(new BottomNavigationItem(R.mipmap.monitoring_down,R.string.main_page).setInactiveIconResource(R.mipmap.monitoring_up));
			if(!isGreatWallApp){
				mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.mall_down,R.string.mall).setInactiveIconResource(R.mipmap.mall_up));
			}
			mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.more_down,R.string.mine).setInactiveIconResource(R.mipmap.more_up));
		}

		// initialise() creates the tab views, which setBottomNavigationItem then restyles through
		// reflection, so it must run first.
		mBottomNavigationBar.initialise();
		// Passes height 8, icon size 25 and text size 10; see setBottomNavigationItem for how
		// these become paddings and margins.
		setBottomNavigationItem(mBottomNavigationBar,8,25,10);
		// Each tab selection first posts the events for that position, then switches the pager
		// without animation.
		mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
				// The KJZY and FN layouts start with devices, so their positions map to different
				// events than the default layout.
				if(isAccountJudge||isFN){

					if(isGreatWallApp){
						switch (position){
							case 0:
								try {
									EventBus.getDefault().post(EventMsg.NewMsg(66320,""));
								} catch (Exception e) {e.printStackTrace();}
								break;
							case 1:
								try {
									EventBus.getDefault().post(EventMsg.NewMsg(16385,""));
								} catch (Exception e) {e.printStackTrace();}
								break;
							case 3:
								try {
									EventBus.getDefault().post(EventMsg.NewMsg(66329,""));
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
						}
					}else{
						// For KJZY, position 0 (devices) posts nothing; positions 1 to 3 post the
						// events that the default layout sends for positions 0, 1 and 4.
						if(4== P2PDefines.APP_CUSTOM_TYPE_KJZY){
							switch (position){
								case 1:
									try {
										EventBus.getDefault().post(EventMsg.NewMsg(66320,""));
									} catch (Exception e) {e.printStackTrace();}
									break;
								case 2:
									try {
										EventBus.getDefault().post(EventMsg.NewMsg(16385,""));
									} catch (Exception e) {e.printStackTrace();}
									break;
								case 3:
									try {
										EventBus.getDefault().post(EventMsg.NewMsg(66329,""));
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
							}
						}else{
							// Mirrors the default layout table used when neither flag is set.
							switch (position){
								case 0:
									try {
										EventBus.getDefault().post(EventMsg.NewMsg(66320,""));
									} catch (Exception e) {e.printStackTrace();}
									break;
								case 1:
									try {
										EventBus.getDefault().post(EventMsg.NewMsg(16385,""));
									} catch (Exception e) {e.printStackTrace();}
									break;
								case 3:
									// With versionGreater set, an extra event is posted before
									// 66323 when index 3 is selected.
									if(versionGreater){
										EventBus.getDefault().post(EventMsg.NewMsg(16386,""));
									}
									try {
										EventBus.getDefault().post(EventMsg.NewMsg(66323,""));
									} catch (Exception e) {e.printStackTrace();}
									break;
								case 4:
									try {
										EventBus.getDefault().post(EventMsg.NewMsg(66329,""));
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
							}
						}
					}


				} else {
					if (isGreatWallApp) {
						// Tabs of this build: messages, files, devices, mine.
						switch (position){
							case 1:{
								try {
									EventBus.getDefault().post(EventMsg.NewMsg(16385,""));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
							case 3:{
								if (versionGreater) {
									EventBus.getDefault().post(EventMsg.NewMsg(16386, ""));
								}
							}
							break;
						}
					}else{
						// In the default layout with a mall, position 2 (devices) posts nothing
						// and position 3 is the mall page.
						switch (position){
							case 0:
								try {
									EventBus.getDefault().post(EventMsg.NewMsg(66320,""));
								} catch (Exception e) {e.printStackTrace();}
								break;
							case 1:
								try {
									EventBus.getDefault().post(EventMsg.NewMsg(16385,""));
								} catch (Exception e) {e.printStackTrace();}
								break;
							case 3:
								if(versionGreater){
									EventBus.getDefault().post(EventMsg.NewMsg(16386,""));
								}
								try {
									EventBus.getDefault().post(EventMsg.NewMsg(66323,""));
								} catch (Exception e) {e.printStackTrace();}
								break;
							case 4:
								try {
									EventBus.getDefault().post(EventMsg.NewMsg(66329,""));
								} catch (Exception e) {e.printStackTrace();}
								break;
						}
					}
				}
				// Passing false switches the page without a scroll animation.
				mVpHome.setCurrentItem(position, false);
			}

			@Override
			public void onTabUnselected(int position) {
			}

			@Override
			public void onTabReselected(int position) {
			}
		});
		// The ViewPager keeps the last value set, so after these four blocks the limit is 4 when
		// the KJZY constant equals 4 and 6 otherwise.
		if(isAccountJudge){
			mVpHome.setOffscreenPageLimit(6);
		}else{
			mVpHome.setOffscreenPageLimit(4);
		}

		if(isFN){
			mVpHome.setOffscreenPageLimit(6);
		}else{
			mVpHome.setOffscreenPageLimit(4);
		}

		if(isGreatWallApp){
			mVpHome.setOffscreenPageLimit(6);
		}else{
			mVpHome.setOffscreenPageLimit(4);
		}

		if(4== P2PDefines.APP_CUSTOM_TYPE_KJZY){
			mVpHome.setOffscreenPageLimit(4);
		}else{
			mVpHome.setOffscreenPageLimit(6);
		}

		// FragmentPagerAdapter returns pages straight from mFragmentList, so the list must be
		// filled before the adapter is set.
		mVpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragmentList.get(position);
			}
			
			//指定ViewPager的子fragment个数
			@Override
			public int getCount() {
				return mFragmentList.size();
			}
		});

		mVpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the bar in step when the user swipes pages, and skips the call when that
				// tab is already selected.
				if(mBottomNavigationBar.getCurrentSelectedPosition()!=position){
					mBottomNavigationBar.selectTab(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		//启动自动添加绑定过的分享设备
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs three seconds after onCreate on a Handler created on the main thread.
				CwUserClient.AutoAddSharingDevices(HomeActivity.this);
			}
		}, 3000);

		// Picks the opening page: index 0 is the device list in the KJZY and FN layouts, and index
		// 2 is the device list in the default layout.
		if(4== P2PDefines.APP_CUSTOM_TYPE_KJZY){
			mBottomNavigationBar.selectTab(0);
			mVpHome.setCurrentItem(0,false);
		}else{
			if(isAccountJudge){
				mBottomNavigationBar.selectTab(2);
				mVpHome.setCurrentItem(2, false);
			}else if(isFN){
				mBottomNavigationBar.selectTab(0);
				mVpHome.setCurrentItem(0,false);
			}else{
				mBottomNavigationBar.selectTab(2);
				mVpHome.setCurrentItem(2, false);
			}
		}

	}

	/**
	 * Clears the inherited disableSlidingBack flag before every touch event is dispatched as
	 * usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		disableSlidingBack = false;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Creates each directory in turn and stops at the first failure, so later directories are not
	 * attempted once one fails.
	 */
	boolean initFileDir()
	{
		if(!FileUtils.createOrExistsDir(ExtraFunc.DCIM_VIDEO_THUMB)){
			Log.e(TAG,"Create AC18Pro dir fail "+ExtraFunc.DCIM_VIDEO_THUMB);
			return false;
		}

		if(!FileUtils.createOrExistsDir(ExtraFunc.DCIM_LOG_TXT)){
			Log.e(TAG,"Create dir fail "+ExtraFunc.DCIM_LOG_TXT);
			return false;
		}

		if(!FileUtils.createOrExistsDir(ExtraFunc.DCIM_THUMB_TMP)){
			Log.e(TAG,"Create dir fail "+ExtraFunc.DCIM_THUMB_TMP);
			return false;
		}

		if(!FileUtils.createOrExistsDir(ExtraFunc.NVR_IMAGE)){
			Log.e(TAG,"Create dir fail "+ExtraFunc.NVR_IMAGE);
			return false;
		}
		if(!FileUtils.createOrExistsDir(ExtraFunc.DCIM_TTS_TMP)){
			Log.e(TAG,"Create dir fail "+ExtraFunc.DCIM_TTS_TMP);
			return false;
		}

		if(!FileUtils.createOrExistsDir(ExtraFunc.DCIM_LT_TP)){
			Log.e(TAG,"Create dir fail "+ExtraFunc.DCIM_LT_TP);
			return false;
		}

		// Reached only when all six directories exist or were created.
		return true;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Re-checked on each resume, since the login number in preferences can change between screens.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		String userPhone = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
		// Hides the bar for the FN build with one listed number and the AC18PRO build with the
		// other; nothing in this class makes it visible again.
		if((P2PDefines.APP_CUSTOM_TYPE_FN==4&&userPhone.equals("10000000001"))||(P2PDefines.APP_CUSTOM_TYPE_AC18PRO==4&&userPhone.equals("10000000002"))){
			mBottomNavigationBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the page list, releases the ButterKnife bindings and unregisters from EventBus,
	 * undoing onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFragmentList.clear();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);

		Log.w(TAG, "onDestroy");
	}

	/**
	 * Back sends the whole task to the background instead of finishing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下的不是返回键
		if(keyCode != KeyEvent.KEYCODE_BACK){
			// Other keys report unhandled without calling the superclass.
			return false;
		}
			// Both branches do the same thing, so last_login_type does not change the result.
			if (GlobalData.last_login_type < 0) {
				this.moveTaskToBack(true);
			} else {
				this.moveTaskToBack(true);
			}

		return true;
	}

	/**
	 * Time of the last accepted logout event, used to drop repeats that arrive within one second.
	 */
	private long lastLogOutTime = 0;
	/**
	 * Runs on the main thread because it touches dialogs, activities and views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(EventMsg MsgEvt) {

		switch (MsgEvt._msg_type) {

			case 8240:
			{
				Log.d(TAG, "get cloud device info come.");
				break;
			}

			case 66307://账号到期登出
			{
				Log.d(TAG, "LOG_OUT_RIGHT_NOW");

				//判断不能连续发退出消息
				long curTime = System.currentTimeMillis();
				// Example: events at 5000 ms and 5600 ms; the second is dropped because 5600 is
				// not greater than 6000.
				if(curTime > lastLogOutTime + 1000) {
					lastLogOutTime = curTime;
					try{
						// The body is expected to be an Integer; a wrong type or a null throws
						// inside the try and is only printed.
						final Integer subCode = (Integer) MsgEvt._msg_body;

						// Code 1 shows the token-expired message, clears devices, closes every
						// activity, opens the login screen and empties the stored token.
						if (subCode == 1) {
							PreferencesStore.CAppConfig cAppConfig = PreferencesStore.GetAppConfig( P2PApplication.getInstance());
							cAppConfig.isAnouncementWillShow = true;
							PreferencesStore.SetAppConfig( P2PApplication.getInstance(), cAppConfig);
							mToast = ToastUtils.getToastEmail();
							mToast.ToastShowNoPic(P2PApplication.getInstance(), null, getResources().getString(R.string.token_expired));
							DeviceManager.getInstance().clear();
							ActivityUtils.finishAllActivities();
							ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);
							PreferencesStoreCw.SaveOwnerLoginToken(P2PApplication.getInstance(),"");
						} else if (subCode == 2){//Modify password.
							// Code 2 closes every activity and opens the password screen with
							// ARG_FROM_WEEK_PWD set.
							PreferencesStore.CAppConfig cAppConfig = PreferencesStore.GetAppConfig( P2PApplication.getInstance());
							cAppConfig.isAnouncementWillShow = true;
							PreferencesStore.SetAppConfig( P2PApplication.getInstance(), cAppConfig);

							ActivityUtils.finishAllActivities();
							Intent intent11 = new Intent(this, ModifyPasswordActivity.class);
							intent11.putExtra("ARG_FROM_WEEK_PWD", true);
							ActivityUtils.startActivity(intent11);
						}else{
							// Any other code shows a wait dialog and logs out from both services;
							// the second service's callback finishes through logoutAccount.
							dialog = WaitDialog.show(this,getString(R.string.tip_waitting));

							String accessToken = PreferencesStore.getLoginbackInfo(this).getAccessToken;
							// This call's result is only logged; the screen change waits for the
							// LoginBusiness callback.
							CwUserClient.getInstance().logout(accessToken, new CwUserClient.SubscriberListener() {
								@Override
								public void onSuccess(CwUserClient.CwResponse response) {
									Log.d(TAG, "onSuccess:退出登录成功=");
								}
								@Override
								public void onFail(int errCode, String msg) {
									Log.d(TAG, "onSuccess:退出登录失败="+errCode+";msg="+msg);
								}
							});

							// Success and failure both end in logoutAccount, so the user is logged
							// out locally either way.
							LoginBusiness.logout(new ILogoutCallback() {
								@Override
								public void onLogoutSuccess() {
									Log.d(TAG, "阿里onSuccess:退出登录成功=");
									dialog.doDismiss();
									logoutAccount();
								}

								@Override
								public void onLogoutFailed(int code, String message) {
									Log.d(TAG, "阿里onSuccess:退出登录失败="+message);
									logoutAccount();
									dialog.doDismiss();
								}
							});
						}
						// These global flags are reset for every code once the chosen branch
						// returns without throwing.
						GlobalData.CLOUD_SWITCH_G4=false;
						GlobalData.isLogout = true;
						GlobalData.isRegisterIntent = false;

					}catch (Exception e){
						e.printStackTrace();
					}
				}
				break;
			}

			case 66308:
				// Uses the top activity rather than this one, since another screen may be in
				// front.
				CwUserClient.getInstance().AutoAddSharingDevices((AppCompatActivity) ActivityUtils.getTopActivity());
				PermissionUtils
						.permission(P2PApplication.getInstance().getApplicationContext(),"android.permission-group.STORAGE")
						.rationale(new PermissionUtils.OnRationaleListener() {
							@Override
							public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
								// When a rationale is needed, the request is simply repeated.
								shouldRequest.again(true);
							}
						})
						.callback(new PermissionUtils.FullCallback() {
							@Override
							public void onGranted(List<String> permissionsGranted) {

							}

							@Override
							public void onDenied(List<String> permissionsDeniedForever,
												 List<String> permissionsDenied) {
								Toast.makeText(P2PApplication.getInstance().getApplicationContext(),getString(R.string.no_permission),Toast.LENGTH_SHORT).show();
							}
						})
						.request();
				break;

			case 66337:
			{
				final String text = (String) MsgEvt._msg_body;
				// Empty or null text posts no window.
				if (TextUtils.isEmpty(text))
					return;
				FloatWindowManagerNew.createWindow(P2PApplication.getInstance().getApplicationContext(), text,0);
			}
			break;
		}
	}
	/**
	 * Clears the stored token, marks the announcement to show, turns off the upgrade flag,
	 * overwrites the saved login info with empty strings, then restarts at the login screen.
	 */
	private void logoutAccount() {
		PreferencesStoreCw.SaveOwnerLoginToken(P2PApplication.getInstance(), "");
		PreferencesStore.CAppConfig cAppConfig = PreferencesStore.GetAppConfig(this);
		cAppConfig.isAnouncementWillShow = true;
		PreferencesStore.SetAppConfig(this, cAppConfig);
		PreferencesStore.setAppUpgrade(P2PApplication.getInstance(), false);
		PreferencesStore.LoginConfig loginConfig = new PreferencesStore.LoginConfig();
		loginConfig.getAuthCode = "";
		loginConfig.getAccessToken = "";
		loginConfig.getRefreshToken = "";
		loginConfig.getOpenId = "";
		loginConfig.getExpiresIn = "";
		loginConfig.getExpiration = "";
		PreferencesStore.setLoginbackInfo(P2PApplication.getInstance(), loginConfig);
		// Dereferences the WaitDialog field, so this method relies on the generic logout branch
		// having created it.
		dialog.doDismiss();
		ActivityUtils.finishAllActivities();
		ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);
		GlobalData.CURRENT_NET_WORK_UNAVAILABLE = false;
	}

	//=======Inner Function=============
	//根据项目外观，改变底部tab按钮的样式
	private void setBottomNavigationItem(BottomNavigationBar navigation, int height, int iconSize, int textSize) {
		// Reaches the library's private mTabContainer field through reflection, forces its height
		// to 48 dp and restyles each tab's container, title and icon.
		Class barClass = navigation.getClass();
		Field[] fields = barClass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			field.setAccessible(true);
			// The field is matched by name; if the library renames it, no tab is restyled and no
			// error is raised.
			if (field.getName().equals("mTabContainer")) {
				try {
					LinearLayout mTabContainer = (LinearLayout) field.get(navigation);
					FrameLayout.LayoutParams mTabContainer_layout_params=(FrameLayout.LayoutParams)mTabContainer.getLayoutParams();
					// Every tab height is 48 dp; with a density of 2.0 that gives dip2px(48) = 96
					// pixels.
					mTabContainer_layout_params.height=dip2px(48);
					mTabContainer.setLayoutParams(mTabContainer_layout_params);
					mTabContainer.setPadding(0,0,0,0);
					for (int j = 0; j < mTabContainer.getChildCount(); j++) {
						View view = mTabContainer.getChildAt(j);
						FrameLayout.LayoutParams fl_params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(48));
						FrameLayout framelayout = view.findViewById(R.id.fixed_bottom_navigation_container);
						framelayout.setLayoutParams(fl_params);
						framelayout.setPadding(dip2px(15),dip2px(0),dip2px(15),dip2px(0));
						TextView tv = view.findViewById(R.id.fixed_bottom_navigation_title);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
						tv.setIncludeFontPadding(false);
						// Bottom padding is 15 - textSize - height/2 dp; with 10 and 8 that is 15
						// - 10 - 4 = 1 dp.
						tv.setPadding(0,0,0,dip2px(15-textSize-height/2));
						ImageView iv = view.findViewById(R.id.fixed_bottom_navigation_icon);
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dip2px(iconSize), dip2px(iconSize));
						// This margin is raw pixels, not dp: height 8 gives a 4-pixel bottom
						// margin under the icon.
						layoutParams.setMargins(0,0,0,height/2);
						layoutParams.gravity=Gravity.CENTER;
						iv.setLayoutParams(layoutParams);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Converts dp to pixels by multiplying by the display density and rounding to nearest; for
	 * example 25 dp at density 1.5 gives 37.5 + 0.5 = 38 pixels.
	 */
	public int dip2px(float dipValue) {
		final float scale = this.getApplication().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds the floating-window permission dialog but does not show it; onCreate calls show()
	 * right after.
	 */
	private void banNotRemindDialog() {
		mDialogRemind = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.floating_window_premission));
		WindowManager.LayoutParams params = mDialogRemind.getWindow().getAttributes();
		// Anchors the loading dialog's window to the top of the screen.
		params.gravity = Gravity.TOP;
		mDialogRemind.getWindow().setAttributes(params);

		view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
		Button btnConfirm = view.findViewById(R.id.btn_confirm);
		Button btnCancel = view.findViewById(R.id.btn_cancel);
		TextView tvRemind = view.findViewById(R.id.tv_remind);
		TextView tvContent = view.findViewById(R.id.tv_content);
		tvRemind.setText(getString(R.string.apply_promission));
		tvContent.setText(getString(R.string.float_window_promission));
		btnConfirm.setText(getString(R.string.go_authorization));
		btnCancel.setText(getString(R.string.cancel));

		// The inflated view becomes the content of a plain Dialog, which carries the two buttons.
		mDialog = new Dialog(this);
		mDialog.setContentView(view);
		//提交按钮
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Saving the preference on either button means the onCreate check does not show
				// the dialog again.
				PreferencesStoreCw.SaveFloatingWindow(HomeActivity.this);
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				mDialog.dismiss();
				mDialogRemind.dismiss();
			}
		});
		//取消按钮
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel stores the same preference as confirm, so declining also suppresses later
				// prompts.
				PreferencesStoreCw.SaveFloatingWindow(HomeActivity.this);
				mDialog.dismiss();
				mDialogRemind.dismiss();
			}
		});
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);//解决对话框背景为黑色而不是透明
		// Not cancelable, so only the two buttons can close it.
		mDialog.setCancelable(false);
	}

	/**
	 * Checks the floating-window app-op by calling AppOpsManager.checkOp through reflection; any
	 * failure returns false, which onCreate treats as not allowed.
	 */
	public static boolean getAppOps(Context context) {
		try {
			Object object = context.getSystemService(Context.APP_OPS_SERVICE);
			if (object == null) {
				return false;
			}
			Class localClass = object.getClass();
			Class[] arrayOfClass = new Class[3];
			arrayOfClass[0] = Integer.TYPE;
			arrayOfClass[1] = Integer.TYPE;
			arrayOfClass[2] = String.class;
			// Looks up checkOp(int, int, String) on the service's runtime class.
			Method method = localClass.getMethod("checkOp", arrayOfClass);
			if (method == null) {
				return false;
			}
			Object[] arrayOfObject1 = new Object[3];
			//说明：悬浮窗权限对应的code为24
			arrayOfObject1[0] = 24;
			// Outside an incoming binder call this returns the app's own uid.
			arrayOfObject1[1] = Binder.getCallingUid();
			arrayOfObject1[2] = context.getPackageName();
			// Only MODE_ALLOWED counts as granted; ignored, errored or default modes all return
			// false.
			int m = ((Integer) method.invoke(object, arrayOfObject1)).intValue();
			return m == AppOpsManager.MODE_ALLOWED;
		} catch (Exception ex) {

		}
		return false;
	}
}
