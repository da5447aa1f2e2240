/*
 * Shows the device list saved in per-user shared preferences and, when one is tapped, posts that
 * device's uid and title over EventBus and closes. onCreate registers with EventBus, loads the
 * JSON list into a DevListAdapter, then creates the DevListData holder that onItemClick fills and
 * posts. onDestroy unregisters, and the list is read only once, at creation.
 */
package com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private ListView lv;
    private List<HomeDeviceListAdapter2.DeviceInfo> mData=null;
    private Context mContext;
    private DevListAdapter mAdapter;
    private String mGid,mTitle;
    private String TAG="DevListActivity";
    private DevListData devListData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_msg);
        EventBus.getDefault().register(this);
        mContext=this;
        lv = findViewById(R.id.lv_dev_msg);
        getData();
        devListData = new DevListData();
    }

    private void getData(){
        try {
            // The preferences file is named by the logged-in user's open id, so each account keeps
            // its own device list under the key listStr.
            SharedPreferences preferences = getSharedPreferences(PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId, MODE_PRIVATE);
            String data = preferences.getString("listStr", "");
            Gson gson = new Gson();
            mData= gson.fromJson(data,new TypeToken<List<HomeDeviceListAdapter2.DeviceInfo>>(){}.getType());
            // With an empty stored string Gson returns null, so this size check throws; the catch
            // below absorbs it and the list is left with no adapter and no click listener.
            if (mData.size()>0){
                mAdapter=new DevListAdapter(mData,mContext);
                lv.setAdapter(mAdapter);
                lv.setOnItemClickListener(this);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //去报警消息查看
        mGid=mData.get(position).uid;
        mTitle=mData.get(position).title;

        // The same DevListData instance is overwritten on every tap rather than created anew.
        devListData.setGid(mGid);
        devListData.setTitle(mTitle);

        try {
            EventBus.getDefault().post(EventMsg.NewMsg(66321, devListData));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The activity closes whether or not the post above succeeded.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
    }
}
