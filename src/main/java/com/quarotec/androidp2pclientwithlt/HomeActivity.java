/*
 * Runs the app's home screen: it builds a list of page fragments and a bottom navigation bar with
 * the same number of tabs in the same order, then links the bar and a ViewPager so that selecting
 * either one moves the other. Which pages appear, in what order, and which page opens first depend
 * on which APP_CUSTOM_TYPE constant equals 4, and in one case on the stored login phone number. On
 * start-up it also creates storage directories, may ask for the floating-window permission, and
 * either prompts about a weak password or schedules automatic adding of shared devices. It is an
 * EventBus subscriber from onCreate until onDestroy; its Event method handles logout requests,
 * shared-device requests and incoming call links. Tab selections post EventBus messages so that
 * other subscribers can refresh before the page changes.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quarotec.androidp2pclientwithlt.MainFragments.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.MainFragments.MallFragment;
import com.quarotec.androidp2pclientwithlt.MainFragments.MessageFragment;
import com.quarotec.androidp2pclientwithlt.MainFragments.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew;
import com.quarotec.androidp2pclientwithlt.adapters.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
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
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;

public class HomeActivity extends BaseActivity {
    String TAG = "HomeActivity";
    /**
     * Set to true only in the KJZY branch of onCreate; together with isFN it decides which switch
     * the tab listener uses and which tab opens first.
     */
    private boolean isAccountJudge;
    /**
     * Set to true only in the FN branch of onCreate, which is taken only for the first of the two
     * listed phone numbers.
     */
    private boolean isFN;
    //底部导航条
    @BindView(R.id.bottom_navigation_bar)
    com.ashokvarma.bottomnavigation.BottomNavigationBar mBottomNavigationBar;
    //主页视图
    @BindView(R.id.vp_home)
    ViewPager mVpHome;
    public static final String ARG_FROM = "ARG_FROM";
    /**
     * Page list served by the pager adapter; index i must be the page for bottom tab i, because
     * the tab listener passes the tab position straight to setCurrentItem.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    //历史记录帧
    HistoryFileFragment mHisFrg = null;
    //屏蔽界面
    private Dialog mDialog;
    private ToastUtils mToast;
    /**
     * Built by banNotRemindDialog and dismissed together with mDialog by both of its buttons.
     */
    private Dialog mDialogRemind;
    View view;
    PermissionsUtil permissionsUtil;
    Typeface iconfont;
    Unbinder unbinder = null;
    /**
     * Holds the time in milliseconds at which onCreate ran.
     */
    long mUpdateTime = 0;
    Handler mHandle = new Handler();
    /**
     * Filled from the ARG_FROM extra of the launching intent; it is null when the extra is absent.
     */
    private String fromPage;

    /**
     * Time in milliseconds of the last accepted 66307 event; its starting value of 0 lets the
     * first event through.
     */
    private long lastLogOutTime = 0;

    /**
     * True only in the default branch of onCreate when the GW constant equals 4; in that case the
     * Mall page is left out and four pages remain.
     */
    private boolean isGreatWallApp;
    private String offLinePushStr;
    private DeviceManager.Device mDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus is registered right after the layout is set and unregistered in onDestroy, so
        // this instance receives events for its whole lifetime.
        setContentView(R.layout.activity_home);


        //EventBus注册
        EventBus.getDefault().register(this);
        //当前登录的用户
        String mPhoneCurrent = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

        // The device database is set up with the application context before any page can read
        // devices.
        DeviceManager.getInstance().init(P2PApplication.getInstance()); //初始化数据库
        // A directory failure is only logged; start-up continues.
        if(initFileDir() == false) {
            //路径创建失败
            Log.d(TAG, "Init storage device fail..");
        }
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // The text-to-voice engine gets the application context rather than this activity.
        OnlineText2Voice.getInstance().initEngine(getApplicationContext());

        // Binding has to come before the first use of mBottomNavigationBar or mVpHome; the
        // Unbinder is kept so onDestroy can release it.
        unbinder = ButterKnife.bind(this);
        //获取字体
        iconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        mUpdateTime = System.currentTimeMillis();

        Intent from = getIntent();
        fromPage = from.getStringExtra(ARG_FROM);
        //悬浮窗权限弹窗
        if(!getAppOps(this) && PreferencesStoreCw.GetFloatingWindow(this) == false && !mPhoneCurrent.equals("13000000001") && !mPhoneCurrent.equals("13000000002")){
            // The prompt appears only when getAppOps reports the permission as not allowed, the
            // stored floating-window flag is false, and the phone is neither of the two listed
            // numbers. banNotRemindDialog must run before show, because mDialog is created there.
            banNotRemindDialog();
            mDialog.show();
        }

        // The layout is chosen by which custom-type constant equals 4, and the first match wins.
        // The FN branch also needs the first listed phone number; otherwise the default layout is
        // used.
        if(4 == P2PDefines.APP_CUSTOM_TYPE_KJZY) {
            mFragmentList.clear();
            isAccountJudge = true;
            isGreatWallApp = false;
            //设备帧
            DeviceListFragment2 mDevFrg1 = new DeviceListFragment2();
            // KJZY page order: Device, Message, History, My. The tab items below are added in the
            // same order.
            mFragmentList.add(mDevFrg1);
            //消息帧
            MessageFragment mMsgFrg = new MessageFragment();
            mFragmentList.add(mMsgFrg);
            //历史记录帧
            mHisFrg = new HistoryFileFragment();
            mFragmentList.add(mHisFrg);
            //个人信息页
            MyHomePageFragment mMyFrg = new MyHomePageFragment();
            mFragmentList.add(mMyFrg);

            Log.d(TAG, "step 6");
            // The mode and the items must be set before initialise is called further down.
            mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
            BottomNavigationItem homeItem = new BottomNavigationItem(R.mipmap.monitoring_down, R.string.main_page).setInactiveIconResource(R.mipmap.monitoring_up);
            BottomNavigationItem messageItem = new BottomNavigationItem(R.mipmap.message_down, R.string.message).setInactiveIconResource(R.mipmap.message_up);
            BottomNavigationItem playbackItem = new BottomNavigationItem(R.mipmap.monitoring_video_down, R.string.files).setInactiveIconResource(R.mipmap.monitoring_video_up);
            BottomNavigationItem accountItem = new BottomNavigationItem(R.mipmap.more_down, R.string.mine).setInactiveIconResource(R.mipmap.more_up);

            mBottomNavigationBar.addItem(homeItem).
                    addItem(messageItem).
                    addItem(playbackItem).
                    addItem(accountItem);
        }
        else  if(4 == P2PDefines.APP_CUSTOM_TYPE_FN  && mPhoneCurrent.equals("13000000001")) {
            // The same four pages and tabs as the KJZY branch; the only difference is that isFN is
            // set instead of isAccountJudge.
            mFragmentList.clear();
            isFN = true;
            isGreatWallApp = false;
            //设备帧
            DeviceListFragment2 mDevFrg1 = new DeviceListFragment2();
            mFragmentList.add(mDevFrg1);
            //消息帧
            MessageFragment mMsgFrg = new MessageFragment();
            mFragmentList.add(mMsgFrg);
            //历史记录帧
            mHisFrg = new HistoryFileFragment();
            mFragmentList.add(mHisFrg);
            //个人信息页
            MyHomePageFragment mMyFrg = new MyHomePageFragment();
            mFragmentList.add(mMyFrg);

            Log.d(TAG, "step 6");
            mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
            BottomNavigationItem homeItem = new BottomNavigationItem(R.mipmap.monitoring_down, R.string.main_page).setInactiveIconResource(R.mipmap.monitoring_up);
            BottomNavigationItem messageItem = new BottomNavigationItem(R.mipmap.message_down, R.string.message).setInactiveIconResource(R.mipmap.message_up);
            BottomNavigationItem playbackItem = new BottomNavigationItem(R.mipmap.monitoring_video_down, R.string.files).setInactiveIconResource(R.mipmap.monitoring_video_up);
            BottomNavigationItem accountItem = new BottomNavigationItem(R.mipmap.more_down, R.string.mine).setInactiveIconResource(R.mipmap.more_up);

            mBottomNavigationBar.addItem(homeItem).
                    addItem(messageItem).
                    addItem(playbackItem).
                    addItem(accountItem);
        }
        else{
            // Default page order: Message, History, Device, Mall (left out when the GW constant
            // equals 4), My. This gives 5 or 4 pages, with My at index 4 or 3.
            mFragmentList.clear();
            //消息帧
            MessageFragment mMsgFrg = new MessageFragment();
            mFragmentList.add(mMsgFrg);
            //历史记录帧
            mHisFrg = new HistoryFileFragment();
            mFragmentList.add(mHisFrg);
            //设备帧
            DeviceListFragment2 mDevFrg1 = new DeviceListFragment2();
            mFragmentList.add(mDevFrg1);

            //商城模块
            if(4 != P2PDefines.APP_CUSTOM_TYPE_GW) {
                // The Mall page is added only when the GW constant is not 4, which keeps index 3
                // free for My in the GW layout.
                MallFragment mallFrg = new MallFragment();
                mFragmentList.add(mallFrg);
            }
            else {
                // Recording the GW case here lets the tab code below leave out mallItem, so tab
                // and page counts stay equal.
                isGreatWallApp = true;
            }
            //个人信息页
            MyHomePageFragment mMyFrg = new MyHomePageFragment();
            mFragmentList.add(mMyFrg);

            Log.d(TAG, "step 6");
            mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
            BottomNavigationItem messageItem = new BottomNavigationItem(R.mipmap.message_down, R.string.message).setInactiveIconResource(R.mipmap.message_up);
            BottomNavigationItem playbackItem = new BottomNavigationItem(R.mipmap.monitoring_video_down, R.string.files).setInactiveIconResource(R.mipmap.monitoring_video_up);
            BottomNavigationItem homeItem = new BottomNavigationItem(R.mipmap.monitoring_down, R.string.main_page).setInactiveIconResource(R.mipmap.monitoring_up);
            BottomNavigationItem mallItem = new BottomNavigationItem(R.mipmap.mall_down, R.string.mall).setInactiveIconResource(R.mipmap.mall_up);
            BottomNavigationItem myItem = new BottomNavigationItem(R.mipmap.more_down, R.string.mine).setInactiveIconResource(R.mipmap.more_up);

            // The tabs follow the page order above: message, files and main page sit at 0, 1 and
            // 2, and the main page is the device list.
            mBottomNavigationBar.addItem(messageItem).addItem(playbackItem).addItem(homeItem);
            if(!isGreatWallApp){    //没有GW标识时，则有商城模块
                mBottomNavigationBar.addItem(mallItem);
            }
            mBottomNavigationBar.addItem(myItem);
        }


        // Tab views exist only after initialise, so every call that changes mode or items has to
        // come before it.
        mBottomNavigationBar.initialise();//所有的设置需在调用该方法前完成
        // Resizes the tab views created by initialise. The arguments are 8 for the icon-to-text
        // spacing, 25 dp for the icon and 10 dp for the text.
        setBottomNavigationItem(mBottomNavigationBar, 8, 25, 10);

        // For each selected position the listener first posts an EventBus message chosen by the
        // current layout, then shows the page with the same index.
        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Default-layout builds have neither flag set and use this switch; inside it,
                // isGreatWallApp chooses between the four-page and the five-page mapping.
                if(!isAccountJudge && !isFN){
                    if(isGreatWallApp){
                        switch (position){
                            case 0:
                                try {
                                    EventBus.getDefault().post(EventMsg.NewMsg(16385, ""));    //通知历史记录帧
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                if(false){
                                    try {
                                        EventBus.getDefault().post(EventMsg.NewMsg(16386, ""));    //通知商城帧重载
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    else{   //标准模式
                        // Five-page mapping: 0 Message, 1 History, 2 Device (posts nothing), 3
                        // Mall (posts 66323), 4 My (posts 66329).
                        switch (position){
                            case 0:
                                try {
                                    EventBus.getDefault().post(EventMsg.NewMsg(66320, ""));    //通知消息帧
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                try {
                                    EventBus.getDefault().post(EventMsg.NewMsg(16385, ""));    //通知历史记录帧
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                if(false){
                                    try {
                                        EventBus.getDefault().post(EventMsg.NewMsg(16386, ""));    //通知商城帧重载
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                // Posted each time the Mall tab at position 3 is selected,
                                // separately from the disabled block just above.
                                try {
                                    EventBus.getDefault().post(EventMsg.NewMsg(66323, ""));
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                try {
                                    EventBus.getDefault().post(EventMsg.NewMsg(66329, ""));    //通知个人信息页
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if(isGreatWallApp) {
                    switch (position) {
                        case 0:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(66320, ""));    //通知消息帧
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(16385, ""));    //通知历史记录帧
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(66329, ""));    //通知个人信息页
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:

                            break;
                    }
                }else if(4 == P2PDefines.APP_CUSTOM_TYPE_KJZY){
                    // KJZY mapping: 0 is the Device page and posts nothing; 1 Message, 2 History
                    // and 3 My each post their own message type.
                    switch (position) {
                        case 1:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(66320, ""));    //通知消息帧
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(16385, ""));    //通知历史记录帧
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(66329, ""));    //通知个人信息页
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } else {  //普通模式
                    switch (position){
                        default:
                            break;
                        case 0:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(66320, ""));    //通知消息帧
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(16385, ""));    //通知历史记录帧
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            if(false){
                                try {
                                    EventBus.getDefault().post(EventMsg.NewMsg(16386, ""));    //通知商城帧重载
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(66323, ""));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            try {
                                EventBus.getDefault().post(EventMsg.NewMsg(66329, ""));    //通知个人信息页
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                // The page changes after the message is posted, and without scroll animation
                // (false), so subscribers hear of the switch first.
                mVpHome.setCurrentItem(position, false);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });

        if(isAccountJudge){
            mVpHome.setOffscreenPageLimit(6);
        } else {
            mVpHome.setOffscreenPageLimit(4);
        }

        if(isFN){
            mVpHome.setOffscreenPageLimit(6);
        } else {
            mVpHome.setOffscreenPageLimit(4);
        }

        if(isGreatWallApp){
            mVpHome.setOffscreenPageLimit(6);
        } else {
            mVpHome.setOffscreenPageLimit(4);
        }

        // Each block above sets the limit again, so this last block decides it: 4 when the KJZY
        // constant equals 4, otherwise 6.
        if(4 == P2PDefines.APP_CUSTOM_TYPE_KJZY){   //特殊处理,只有四帧
            mVpHome.setOffscreenPageLimit(4);
        }else{
            mVpHome.setOffscreenPageLimit(6);
        }

        // The adapter reads pages and their count straight from mFragmentList, so the list has to
        // be filled before the adapter is set.
        mVpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });


        mVpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The check stops tab and page updates from selecting a position that is already
                // shown, which keeps the two listeners from re-triggering each other.
                if(mBottomNavigationBar.getCurrentSelectedPosition() != i){
                    mBottomNavigationBar.selectTab(i);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        if(GlobalData.isPasswordWeak) {
            // The weak-password dialog cannot be cancelled, so the user can only confirm, and
            // confirming starts the logout flow in Event.
            TipDialogs.showNormalInfoDialog(HomeActivity.this, getString(R.string.tip), getString(R.string.password_weak), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    GlobalData.isPasswordWeak = false;
                    // Body 2 sends the 66307 handler into its modify-password branch. The flag is
                    // cleared first so the prompt is not raised again.
                    EventBus.getDefault().post(EventMsg.NewMsg(66307, 2));
                }
            }).setCanCancel(false);

        } else {    //自动添加分享设备
            //后台自动添加绑定设备
            new Handler().postDelayed(new Runnable() {
                // Runs on the main thread 3000 ms after onCreate, and only when no weak-password
                // prompt is shown.
                public void run() {
                    CwUserClient.AutoAddSharingDevices(HomeActivity.this);
                }
            }, 3000);
        }

        // Every layout opens on the device page: index 0 in the KJZY and FN orders and index 2 in
        // the default order. Both the bar and the pager are set so they agree from the start.
        if(4 == P2PDefines.APP_CUSTOM_TYPE_KJZY){
            //进入登录的第一帧
            mBottomNavigationBar.selectTab(0);
            //当前帧
            mVpHome.setCurrentItem(0,false);

        } else if(isAccountJudge){
            //进入登录的第一帧
            mBottomNavigationBar.selectTab(2);
            //当前帧
            mVpHome.setCurrentItem(2, false);

        }else if(isFN){
            //进入登录的第一帧
            mBottomNavigationBar.selectTab(0);
            //当前帧
            mVpHome.setCurrentItem(0,false);

        }else {
            //进入登录的第一帧
            mBottomNavigationBar.selectTab(2);
            //当前帧
            mVpHome.setCurrentItem(2,false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Clears the inherited disableSlidingBack flag on every touch, before the event is passed
        // to the views.
        disableSlidingBack = false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates or confirms six directories in a fixed order and returns false at the first failure,
     * so later directories are not tried; it returns true only when all six exist.
     */
    boolean initFileDir() {
        /* Create file dir */
        if(FileUtils.createOrExistsDir(ExtraFunc.DCIM_VIDEO_THUMB) == false) {
            Log.e(TAG, "Create AC18Pro dir fail "+ExtraFunc.DCIM_VIDEO_THUMB);
            return false;
        }

        if(FileUtils.createOrExistsDir(ExtraFunc.DCIM_LOG_TXT) == false) {
            Log.e(TAG, "Create dir fail "+ExtraFunc.DCIM_LOG_TXT);
            return false;
        }

        if(FileUtils.createOrExistsDir(ExtraFunc.DCIM_THUMB_TMP) == false) {
            Log.e(TAG, "Create dir fail "+ExtraFunc.DCIM_THUMB_TMP);
            return false;
        }

        if(FileUtils.createOrExistsDir(ExtraFunc.NVR_IMAGE) == false) {
            Log.e(TAG, "Create dir fail "+ExtraFunc.NVR_IMAGE);
            return false;
        }

        if(FileUtils.createOrExistsDir(ExtraFunc.DCIM_TTS_TMP) == false) {
            Log.e(TAG, "Create dir fail "+ExtraFunc.DCIM_TTS_TMP);
            return false;
        }

        if(FileUtils.createOrExistsDir(ExtraFunc.DCIM_LT_TP) == false) {
            Log.e(TAG, "Create dir fail "+ExtraFunc.DCIM_LT_TP);
            return false;
        }

        return true;
    }

    /**
     * Only passes the call on; no page or tab state of its own is saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String mAccountPhone = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
        // && binds tighter than ||, so this reads as (FN equals 4 and first phone) or (AC18PRO
        // equals 4 and second phone). In either case the bar is hidden on every resume.
        if(4 == P2PDefines.APP_CUSTOM_TYPE_FN && mAccountPhone.equals("13000000001") || 4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO &&  mAccountPhone.equals("13000000002")) {
            mBottomNavigationBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The page list is cleared and views are unbound before EventBus unregistration, so no
        // Event call can arrive after this method returns.
        mFragmentList.clear();
        unbinder.unbind();
        //解除EventBus注册
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        Log.w(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* Handle key */
        boolean ret = false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                // Back never finishes this activity: both branches move the whole task to the
                // background, whatever last_login_type is.
                if(GlobalData.last_login_type < 0) {
                    moveTaskToBack(true);
                }
                else {
                    moveTaskToBack(true);
                }
                // Returning true consumes Back. For any other key this method returns false
                // without calling the superclass.
                ret = true;
                break;
            }
        }

        return ret;
    }
    /**
     * Runs on the main thread (ThreadMode.MAIN), which allows the dialogs, toasts and activity
     * switches below; the event type is read from _msg_type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg e) {
        switch (e._msg_type) {
            // Type 8240 only writes a log line.
            case 8240: {
                Log.d(TAG, "get cloud device info come.");
                break;
            }
            case 66308:
                // Type 66308 adds shared devices for whichever activity is on top, cast to
                // AppCompatActivity, then asks for the storage permission group.
                CwUserClient.getInstance().AutoAddSharingDevices((AppCompatActivity) ActivityUtils.getTopActivity());

                PermissionUtils.permission(P2PApplication.getInstance().getApplicationContext(), "android.permission-group.STORAGE")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                // After a rationale, again(true) shows the request once more.
                                shouldRequest.again(true);
                            }
                        })
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {

                            }

                            @Override
                            public void onDenied(List<String> permissionDeniedForever, List<String> permissionDenied) {
                                // The application context is used here, so the toast does not
                                // depend on this activity still being shown.
                                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .request();
                break;
            case 66307:
                Log.d(TAG, "LOG_OUT_RIGHT_NOW");
                long current_time = System.currentTimeMillis();   //获取当前的时间
                // Events less than 1000 ms apart are dropped. For example, accepted at 5000, a
                // second event at 5800 fails 5800 > 6000 and returns, while one at 6001 goes
                // through.
                if(current_time > lastLogOutTime + 1000){
                    lastLogOutTime = current_time;
                } else {
                    return;
                }
                try {
                    // The body is unboxed as an Integer; a non-Integer body throws
                    // ClassCastException, which the outer catch absorbs, so nothing below runs.
                    int which = (int) e._msg_body;
                    // Body 1: marks the announcement for showing, shows a toast, closes every
                    // activity, opens the login screen, then clears the saved password and token.
                    if(which == 1) {    //token失效
                        PreferencesStore.CAppConfig appConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                        appConfig.isAnouncementWillShow = true;    //公告刷新
                        PreferencesStore.SetAppConfig(P2PApplication.getInstance(), appConfig);

                        mToast = ToastUtils.getToastEmail();
                        mToast.ToastShowNoPic(P2PApplication.getInstance(),null, this.getResources().getString(R.string.token_expired));
                        try {
                            ActivityUtils.finishAllActivities();
                            ExtraFunction.StartDefaultLoginActivity(this);
                            // The stored credentials are cleared after the login screen has been
                            // started; an exception in any of these four calls skips the ones
                            // after it.
                            PreferencesStoreCw.SaveOwnerLoginPhonePwd(this, "");
                            PreferencesStoreCw.SaveOwnerLoginToken(P2PApplication.getInstance(), "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (which == 2) {    //弱密码，跳转修改密码
                        // Body 2 closes every activity and opens the modify-password screen. The
                        // saved password is cleared but the token is kept.
                        PreferencesStore.CAppConfig appConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                        appConfig.isAnouncementWillShow = true;    //公告刷新
                        PreferencesStore.SetAppConfig(P2PApplication.getInstance(), appConfig);

                        ActivityUtils.finishAllActivities();

                        Intent modify_intent = new Intent(this, ModifyPasswordActivity.class);
                        // Tells ModifyPasswordActivity that it was opened because of a weak
                        // password.
                        modify_intent.putExtra("ARG_FROM_WEEK_PWD", true);
                        ActivityUtils.startActivity(modify_intent);
                        PreferencesStoreCw.SaveOwnerLoginPhonePwd(this, "");
                    } else {
                        // Any other body logs out on the server first, with a wait dialog shown
                        // until one of the two callbacks dismisses it.
                        TipDialog tipDialog = WaitDialog.show(HomeActivity.this, getString(R.string.tip_waitting));
                        // The access token comes from the stored login info, which onSuccess then
                        // replaces.
                        CwUserClient.getInstance().logout(PreferencesStore.getLoginbackInfo(HomeActivity.this).getAccessToken,
                                new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                        // On success the token is cleared and the stored login
                                        // info is replaced by a LoginConfig whose six fields are
                                        // all empty strings.
                                        PreferencesStoreCw.SaveOwnerLoginToken(P2PApplication.getInstance(), "");
                                        PreferencesStore.CAppConfig appConfig = PreferencesStore.GetAppConfig(HomeActivity.this);
                                        appConfig.isAnouncementWillShow = true;    //公告刷新
                                        PreferencesStore.SetAppConfig(HomeActivity.this, appConfig);
                                        PreferencesStore.LoginConfig loginConfig = new PreferencesStore.LoginConfig();
                                        loginConfig.getAuthCode = "";
                                        loginConfig.getAccessToken = "";
                                        loginConfig.getRefreshToken = "";
                                        loginConfig.getOpenId = "";
                                        loginConfig.getExpiresIn = "";
                                        loginConfig.getExpiration = "";
                                        PreferencesStore.setLoginbackInfo(P2PApplication.getInstance(), loginConfig);
                                        // The wait dialog is dismissed before the activities it
                                        // belongs to are closed.
                                        tipDialog.doDismiss();
                                        try{
                                            ActivityUtils.finishAllActivities();

                                            ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);
                                        } catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                        // Resets two static flags so the next session starts with
                                        // the network marked available and device list items
                                        // collapsed.
                                        GlobalData.CURRENT_NET_WORK_UNAVAILABLE = false;
                                        HomeDeviceListAdapter2.isClickExpand = false;
                                    }

                                    @Override
                                    public void onFail(int i, String s) {
                                        // On failure the user is still sent to the login screen,
                                        // but no stored token or login info is cleared here.
                                        tipDialog.doDismiss();
                                        try{
                                            ActivityUtils.finishAllActivities();
                                            ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);
                                        } catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                    }
                    // These flags and the SDK logout run right away for every body value, before
                    // the server callbacks of the last branch have arrived.
                    GlobalData.CLOUD_SWITCH_G4 = false;
                    GlobalData.isLogout = true;
                    GlobalData.isRegisterIntent = false;
                    // The SDK logout result is not acted on; both callbacks are empty.
                    LoginBusiness.logout(new ILogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {

                        }

                        @Override
                        public void onLogoutFailed(int errorCode, String errorMsg) {

                        }
                    });
                } catch (Exception ex) {
                    // Any exception from the cast or the branches above ends up here, and the
                    // event is dropped after the stack trace is printed.
                    ex.printStackTrace();
                }

                break;
            case 66337:
                // Type 66337 carries a link string. A null or empty link ends the handler, and a
                // float window is created only when no active call is in progress.
                String data_link = (String) e._msg_body;
                if(TextUtils.isEmpty(data_link)) {
                    return;
                }
                if(!GlobalData.isActiveCalling) {   //连接方以窗口的方式接入悬浮窗
                    FloatWindowManagerNew.createWindow(P2PApplication.getInstance().getApplicationContext(), data_link, 0);
                }

                break;
        }


    }



    /**
     * Reaches into the bar's private field named mTabContainer through reflection and resizes the
     * container and each tab's frame, title and icon. It has to run after initialise so the
     * container already holds one child per tab.
     */
    private void setBottomNavigationItem(BottomNavigationBar bar,
                                         int topSpacing, int iconSize, int textSize) {
        Class barClass = bar.getClass();
        Field[] fields = barClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            // If the library has no field with this exact name, the loop finds no match and
            // nothing changes.
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout tabContainer = (LinearLayout) field.get(bar);
                    // The casts assume the container uses FrameLayout params and that each tab
                    // holds these three ids. Only IllegalAccessException is caught, so any other
                    // exception reaches the caller.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                    // The container and each tab frame are fixed at 48 dp high, with the
                    // container's padding removed.
                    params.height = dip2px(48);
                    tabContainer.setLayoutParams(params);
                    tabContainer.setPadding(0, 0, 0, 0);
                    for (int j = 0; j < tabContainer.getChildCount(); j++) {
                        View tabView = tabContainer.getChildAt(j);
                        FrameLayout.LayoutParams tabViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(48));
                        FrameLayout tabiv = (FrameLayout) tabView.findViewById(R.id.fixed_bottom_navigation_container);
                        tabiv.setLayoutParams(tabViewLayoutParams);
                        tabiv.setPadding(dip2px(15), dip2px(0), dip2px(15), dip2px(0));
                        TextView tabTextView = (TextView) tabView.findViewById(R.id.fixed_bottom_navigation_title);
                        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                        tabTextView.setIncludeFontPadding(false);
                        // The bottom padding is 15 - textSize - topSpacing / 2 in dp; with the
                        // values from onCreate that is 15 - 10 - 4 = 1 dp.
                        tabTextView.setPadding(0, 0, 0, dip2px(15 - textSize - topSpacing / 2));
                        ImageView tabImageView = (ImageView) tabView.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dip2px(iconSize), dip2px(iconSize));
                        // topSpacing / 2 is used as raw pixels here (4 for the value 8), because
                        // it is not passed through dip2px.
                        layoutParams.setMargins(0, 0, 0, topSpacing / 2);
                        layoutParams.gravity = Gravity.CENTER;
                        tabImageView.setLayoutParams(layoutParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns dp into pixels by multiplying by the display density and adding 0.5 before truncating,
     * which rounds half up. At density 2.75, 15 dp gives 41.25 + 0.5 = 41.75, which becomes 41.
     */
    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the floating-window prompt: mDialogRemind comes from DialogUtils and is moved to the
     * top of the screen, while mDialog holds the inflated two-button view. Both buttons record the
     * answer and dismiss both dialogs.
     */
    private void banNotRemindDialog() {
        //实例化自定义的Dialog
        mDialogRemind = DialogUtils.createLoadingDialog(HomeActivity.this,getResources().getString(R.string.floating_window_premission));
        Window dialogWindow = mDialogRemind.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The gravity is applied to mDialogRemind's window, not to mDialog.
        lp.gravity = Gravity.TOP;
        mDialogRemind.getWindow().setAttributes(lp);
        //取消弹窗
        view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_ban_promission, null);

        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

        tv_remind.setText(getString(R.string.apply_promission));
        tv_content.setText(getString(R.string.float_window_promission));
        btn_confirm.setText(getString(R.string.go_authorization));
        btn_cancel.setText(getString(R.string.cancel));

        mDialog = new Dialog(this);
        mDialog.setContentView(view);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer is saved before leaving, so it is recorded even if the settings
                // screen cannot be opened.
                PreferencesStoreCw.SaveFloatingWindow(HomeActivity.this);

                // Opens this app's details page in system settings; the package URI tells the
                // settings screen which app to show.
                Intent localIntent = new Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS");
                //根据包名跳转
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);

                mDialog.dismiss();
                mDialogRemind.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesStoreCw.SaveFloatingWindow(HomeActivity.this);

                mDialog.dismiss();
                mDialogRemind.dismiss();
            }
        });

        // With a transparent background and cancelable set to false, only the two buttons can
        // close the prompt.
        this.mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.mDialog.setCancelable(false);
    }

    /**
     * 根据反射来判断是否允许了悬浮窗权限
     */
    public static boolean getAppOps(Context context) {
        // Calls AppOpsManager.checkOp(int, int, String) through reflection with op code 24, the
        // calling uid and this package name. It returns true only when the result equals
        // MODE_ALLOWED; a null service or any exception gives false.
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
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject1 = new Object[3];
            arrayOfObject1[0] = 24;
            // Outside a binder transaction, getCallingUid returns this process's own uid.
            arrayOfObject1[1] = Binder.getCallingUid();
            arrayOfObject1[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject1);
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {

        }
        // Reached only after an exception in the reflection steps, which are swallowed silently.
        return false;
    }
}
