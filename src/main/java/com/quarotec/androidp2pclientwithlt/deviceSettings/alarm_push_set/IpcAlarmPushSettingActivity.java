/*
 * Shows the alarm push notification switches for one device. onCreate reads the device uid and
 * eleven boolean category flags from the launching Intent, closes the screen if no device matches
 * the uid, and then requests the device's notice list. Each returned entry becomes a row with a
 * title and a switch, but a row is added only when its event name matches a category whose flag is
 * true. Toggling a row sends that event's new on/off state for the same uid, and the left toolbar
 * button closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_push_set;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

/**
 * Clicks are handled in onClick, and only the left toolbar button registers this activity as its
 * listener.
 */
public class IpcAlarmPushSettingActivity extends SettingBaseActivity implements View.OnClickListener{
    private final static String TAG                   = "IpcAlarmPushSetting";

    /**
     * Intent extra keys. ARG_SERIAL_ID carries the device uid and each of the others carries one
     * boolean category flag, all read in onCreate.
     */
    public static final String ARG_SERIAL_ID            = "ARG_SERIAL_ID";
    public static final String ARG_SERIAL_ACTIVE_CALL   = "ARG_SERIAL_ACTIVE_CALL";
	public static final String ARG_SERIAL_ALARM_COVER   = "ARG_SERIAL_ALARM_COVER";
	public static final String ARG_SERIAL_PD            = "ARG_SERIAL_PD";
	public static final String ARG_SERIAL_MD            = "ARG_SERIAL_MD";
	public static final String ARG_SERIAL_BY            = "ARG_SERIAL_BY";
	public static final String ARG_SERIAL_CAR           = "ARG_SERIAL_CAR";
	public static final String ARG_SERIAL_MOTO          = "ARG_SERIAL_MOTO";
	public static final String ARG_SERIAL_EBIKE         = "ARG_SERIAL_EBIKE";
	public static final String ARG_SERIAL_TEMP_HUMILITY = "ARG_SERIAL_TEMP_HUMILITY";
	public static final String ARG_SERIAL_TOXICGAS      = "ARG_SERIAL_TOXICGAS";
	public static final String ARG_SERIAL_LOW_POWER     = "ARG_SERIAL_LOW_POWER";

	//设备对象
	DeviceManager.Device                  mMainDevice;

	//控件初始化
	@BindView(R.id.id_toolbar_normal)                   RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)                Button         main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)               Button         main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)                       TextView       toolbar_title;
    
    @BindView(R.id.notice_list_container)               LinearLayout   notice_list_container;
	@BindView(R.id.wait_spin_view)                    	LoadingSpinView wait_spin_view;

    //图标字体
    Typeface                            mIconfont;

    /**
     * Uid of the device being configured, used for the device lookup and for every notice list and
     * notice set request.
     */
    String                              mUid;
    /**
     * One flag per event category, each defaulting to false when its extra is absent, which keeps
     * that category's rows off the screen.
     */
    private boolean                     mActiveCall,mAlarmCover,mPd,mMd,mBy,mCar,mMoto,mScooter,mTempHumility,mToxicGas,mLowPower;

	@Override
    protected void onCreate(Bundle savedInstanceState) {


	    super.onCreate(savedInstanceState);

	    // The layout must be set before ButterKnife.bind, which looks up the annotated views
	    // inside it.
	    setContentView(R.layout.activity_ipc_alarm_push_setting);

	    //绑定butterknife注解
		ButterKnife.bind(this);

        //设置顶部状态栏
		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
		//设置界面字体色与状态栏相反
		StatusBarUtil.setLightMode(this);

		//初始化图标字体
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        // The toolbar buttons render their text with the icon font, so R.string.icon_back below is
        // drawn in that font.
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        //设置顶部图标和标题
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.alarm_push_set));

        //顶部图标点击事件
        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        mUid          = intent.getStringExtra(ARG_SERIAL_ID);
        mActiveCall   = intent.getBooleanExtra(ARG_SERIAL_ACTIVE_CALL,false);
        mAlarmCover   = intent.getBooleanExtra(ARG_SERIAL_ALARM_COVER,false);
        mPd           = intent.getBooleanExtra(ARG_SERIAL_PD,false);
        mMd           = intent.getBooleanExtra(ARG_SERIAL_MD,false);
        mBy           = intent.getBooleanExtra(ARG_SERIAL_BY,false);
        mCar          = intent.getBooleanExtra(ARG_SERIAL_CAR,false);
        mMoto         = intent.getBooleanExtra(ARG_SERIAL_MOTO,false);
        mScooter      = intent.getBooleanExtra(ARG_SERIAL_EBIKE,false);
		mTempHumility = intent.getBooleanExtra(ARG_SERIAL_TEMP_HUMILITY,false);
	    mToxicGas     = intent.getBooleanExtra(ARG_SERIAL_TOXICGAS,false);
	    mLowPower     = intent.getBooleanExtra(ARG_SERIAL_LOW_POWER,false);

	    // The device found here is used in this class only to decide whether the screen may open.
	    mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);

	    // If no device has this uid, the screen closes and returns before the spinner is shown or
	    // any request is sent.
	    if(mMainDevice == null){
	        finish();
	        return;
        }

		 // The spinner stays visible until one of the list request's two callbacks hides it.
		 wait_spin_view.show();

	    //获取推送选项列表
       CwUserClient.getInstance().GetDeviceNoticeList(mUid, new CwUserClient.SubscriberListener() {
	       @Override
	       public void onSuccess(CwUserClient.CwResponse response) {
		       wait_spin_view.hide();

		       // The cast expects the list request to answer with this response subtype, and rows
		       // follow the order of resp.data.
		       CwUserClient.CwGetAlarmNoticeListResponse resp = (CwUserClient.CwGetAlarmNoticeListResponse)response;
		       for(CwUserClient.CwGetAlarmNoticeListResponse.CwAlarmNoticeListItem item:resp.data){
			       Log.d(TAG, "onSuccess:resp:"+item.eventName);
			       // A row is inflated for every entry, including entries that the category checks
			       // below leave out of the container.
			       View child = LayoutInflater.from(IpcAlarmPushSettingActivity.this).inflate(R.layout.item_title_switch_, null);
			       TextView tv_title = child.findViewById(R.id.tv_title);
			       SwitchButton sb_switch = child.findViewById(R.id.sb_switch);
			       tv_title.setText(item.eventName);
			       // The saved state is applied before any listener is attached, so setting it
			       // here sends no request.
			       sb_switch.setChecked(item.noticeEnabled);
			       // The event id is stored as the switch's tag so the listener can tell which
			       // event to update.
			       sb_switch.setTag(item.eventId);
			       sb_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
				       @Override
				       public void onCheckedChanged(SwitchButton view, boolean isChecked) {
					       // Reads back the id stored by setTag, and the cast relies on eventId
					       // being a String.
					       final String eventId = (String)view.getTag();
					       // Sends the new state for this single event. On success the UI needs no
					       // change because the switch already shows that state.
					       CwUserClient.getInstance().SetDeviceNotice(mUid,eventId,view.isChecked(), new CwUserClient.SubscriberListener() {
						       @Override
						       public void onSuccess(CwUserClient.CwResponse response) {

						       }

						       @Override
						       public void onFail(int errorCode,String errorMsg) {
							       // On failure a short toast is the only feedback, and the switch
							       // keeps the position the user set.
							       Toast.makeText(IpcAlarmPushSettingActivity.this,getString(R.string.operation_fail),Toast.LENGTH_SHORT).show();
						       }
					       });


				       }
			       });
			       // The else-if chain adds each row at most once: at the first branch whose flag
			       // is true and whose name matches either the resource string or the fixed
			       // literal. For example, with only mMd true, an entry named
			       // getString(R.string.push_motion) fails the mActiveCall and mPd tests because
			       // their flags are false, and the third branch adds it. An entry matching
			       // push_human is skipped.
			       if(mActiveCall&&(item.eventName.equals(getString(R.string.push_active_call))||item.eventName.equals("主动呼叫"))){
				       notice_list_container.addView(child);
			       }
			       else if(mPd&&(item.eventName.equals(getString(R.string.push_human))||item.eventName.equals("人形侦测")||item.eventName.equals("人形检测"))){
				       notice_list_container.addView(child);
			       }
			       else if(mMd&&(item.eventName.equals(getString(R.string.push_motion))||item.eventName.equals("移动侦测"))){
				       notice_list_container.addView(child);
			       }
			       else if(mAlarmCover&&(item.eventName.equals(getString(R.string.push_video_blocking))||item.eventName.equals("视频遮挡"))){
				       notice_list_container.addView(child);
			       }
			       else if(mBy&&(item.eventName.equals(getString(R.string.push_bike))||item.eventName.equals("自行车"))){
				       notice_list_container.addView(child);
			       }
			       else if(mScooter&&(item.eventName.equals(getString(R.string.push_ebike))||item.eventName.equals("电瓶车"))){
				       notice_list_container.addView(child);
			       }
			       else if(mMoto&&(item.eventName.equals(getString(R.string.push_moto))||item.eventName.equals("摩托车"))){
				       notice_list_container.addView(child);
			       }
			       else if(mCar&&(item.eventName.equals(getString(R.string.push_car))||item.eventName.equals("汽车"))){
				       notice_list_container.addView(child);
			       }
			       else if(mLowPower&&(item.eventName.equals(getString(R.string.push_low_power))||item.eventName.equals("电量过低告警"))){
				       notice_list_container.addView(child);
			       }
			       else if(mTempHumility&&(item.eventName.equals(getString(R.string.push_temp_humility))||item.eventName.equals("温湿度传感器告警"))){
				       notice_list_container.addView(child);
			       }
			       else if(mToxicGas&&(item.eventName.equals(getString(R.string.push_toxicgas))||item.eventName.equals("有毒气体传感器告警"))){
				       notice_list_container.addView(child);
			       }
		       }


	       }

	       @Override
	       public void onFail(int errorCode,String errorMsg) {
		       // A failed list request only logs the code and hides the spinner, so the container
		       // stays empty while the screen stays open.
		       Log.d(TAG, "get notice list fail:" + errorCode);
		       wait_spin_view.hide();
	       }
       });


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the left toolbar button reaches here, and it closes the screen. Any other id is
        // ignored.
        int viewID = view.getId();
        switch (viewID){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:break;
        }
    }
}
