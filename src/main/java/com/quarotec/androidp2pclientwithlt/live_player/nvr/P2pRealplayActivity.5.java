package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.live_player.PTZCtrlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {
    // 状态标记
    private boolean isDevOffline;
    private boolean isNoDev;
    private boolean isRepeatClick;

    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.id_portrait_ctrl_btn15) ImgButton portrait_ctrl_btn15;

    String mTitle;


    /**
     * Number of panes playing at once, for example 4 for a four-way split, 1 for a single view, or
     * 3 for a three-way split.
     */
    int mPlayChNum;// 有几路同时播放, 例如四分屏就是4,1分屏则是1,3分屏则是3
    /**
     * Index into mChannels of the selected pane. PTZ commands, the title and the settings control
     * all follow it.
     */
    int mDispChSel;// 当前选中要操作的分屏号
    List<PlayChannel> mChannels;


    /**
     * Channel number played in the first pane, starting at 0. Pane i plays channel
     * mPlayNVRChannelStart + i.
     */
    int mPlayNVRChannelStart;// 当前第一个播放的通道号, 从0开始, 例如两路同时播放,应该从0播放,也可以从4、8开始.
    int mNVRTotalChannelNum;// NVR支持的通道数

    private LVLiveIntercom liveIntercom;
    boolean alarmOpen;

    @BindView(R.id.ptz_ctrl_view)
    PTZCtrlView ptz_ctrl_view;

    public void PtzInit(final String iotid) {
        // Clears earlier children so that calling PtzInit again does not stack a second control
        // set.
        ptz_ctrl_view.removeAllViews();

        ptz_ctrl_view.init(new PTZCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int action, final int param) {
                // PTZ commands always go to the currently selected split-screen pane.
                final PlayChannel channel = mChannels.get(mDispChSel);
                if(channel.deviceHelper == null) {
                    Log.w("P2pRealplayActivity", "deviceHelper not init");
                    return;
                }

                // Maps view action codes to ptzControl codes. Actions 1 to 4 send a fixed second
                // argument of 5, actions 11 to 16 send 1, and actions 20 and 21 pass the preset
                // number through. Unknown actions are ignored.
                try {
                    if(action == 1) {
                        channel.deviceHelper.ptzControl(0, 5);
                    }else if(action == 3) {
                        channel.deviceHelper.ptzControl(1, 5);
                    }else if(action == 2) {
                        channel.deviceHelper.ptzControl(2, 5);
                    }else if(action == 4) {
                        channel.deviceHelper.ptzControl(3, 5);
                    }else if(action == 0) {
                        channel.deviceHelper.ptzControl(100, 0);
                    }else if(action == 20) {
                        channel.deviceHelper.ptzControl(101, param);
                    }else if(action == 21) {
                        channel.deviceHelper.ptzControl(102, param);
                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                    }else if(action == 13) {
                        channel.deviceHelper.ptzControl(103, 1);
                    }else if(action == 14) {
                        channel.deviceHelper.ptzControl(104, 1);
                    }else if(action == 15) {
                        channel.deviceHelper.ptzControl(105, 1);
                    }else if(action == 16) {
                        channel.deviceHelper.ptzControl(106, 1);
                    }else if(action == 11) {
                        channel.deviceHelper.ptzControl(8, 1);
                    }else if(action == 12) {
                        channel.deviceHelper.ptzControl(9, 1);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresetConfigDialogOpen() {
                View content = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                final RegionNumberEditText et_input_preset = (RegionNumberEditText)content.findViewById(R.id.et_input_preset);
                // Input is limited to presets 1 to 255. It starts at "1" and is fully selected so
                // typing replaces it.
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pRealplayActivity.this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel))
                        .setCustomView(content)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    // The text is trimmed before parsing. A parse failure lands in
                                    // the catch below.
                                    int preset_index = Integer.parseInt(et_input_preset.getEditableText().toString().trim());
                                    PlayChannel channel = mChannels.get(mDispChSel);
                                    // The set-preset dialog sends code 101 with the preset number.
                                    // The call dialog sends 102.
                                    channel.deviceHelper.ptzControl(101, preset_index, new CwPanelDeviceHelper.EasyResponse() {
                                        @Override
                                        public void onResp(boolean code, String msg) {
                                            // The response may arrive off the main thread, so the
                                            // toast is posted to the UI thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (code) {
                                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    // 如果预置位小于等于6时，顺便生成个预览图
                                    if(preset_index <= 6) {
                                        final int index = preset_index-1;
                                        // 截图
                                        Bitmap bt = channel.player.snapShot();
                                        if(bt != null) {
                                            // Previews are stored at a fixed 200x150 regardless of
                                            // the source frame size.
                                            Bitmap srcBt = Bitmap.createScaledBitmap(bt, 200, 150, true);
                                            final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + iotid + "_preset" + preset_index + ".jpg";
                                            ExtraFunc.SaveBitmapToImage(srcBt, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
                                                @Override
                                                public void onBitMapSaved() {
                                                    // The save callback can run off the main thread, and
                                                    // the preset view must be updated on the UI thread.
                                                    runOnUiThread(()->{
                                                        try {
                                                            ptz_ctrl_view.setPresetPreviewFile(index, thumb_path);
                                                        }
                                                        catch(Exception e) { e.printStackTrace(); }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // With this dialog library, returning true keeps the dialog
                                    // showing. On bad input or a failed send the user can correct
                                    // the number; on success, false lets it close.
                                    return true;
                                }
                                return false;
                            }

                        });
            }

            @Override
            public void onPresetCallDialogOpen() {
                View content = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                final RegionNumberEditText et_input_preset = (RegionNumberEditText)content.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pRealplayActivity.this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel))
                        .setCustomView(content)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    int preset_index = Integer.parseInt(et_input_preset.getEditableText().toString());
                                    PlayChannel channel = mChannels.get(mDispChSel);
                                    channel.deviceHelper.ptzControl(102, preset_index, new CwPanelDeviceHelper.EasyResponse() {
                                        @Override
                                        public void onResp(boolean code, final String msg) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (code) {
                                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                                catch(Exception e) {
                                    e.printStackTrace();
                                }
                                // Returning true keeps the call dialog open with the number
                                // selected, so several presets can be called in a row.
                                et_input_preset.selectAll();
                                return true;
                            }
                        });
            }
        }, true, false);

        // Slots 0 to 5 load the previews of presets 1 to 6 from the files named by nvrIotId. A
        // slot with no file shows whatever the view does for a missing file.
        for(int i = 0; i < 6; i++) {
            ptz_ctrl_view.setPresetPreviewFile(i, ExtraFunc.DCIM_THUMB_TMP + "/" + this.nvrIotId + "_preset" + (i+1) + ".jpg");
        }
    }

    DeviceManager.Device mMainDevice;
    LinkedList<IpcItemInfo> mInfoList;
    NvrInfo nvrInfo;
    private DeviceManager.Device allNvrDevice;
    private String nvrIotId;

    class NvrInfo {
        // 下标通道
        int channel = mPlayNVRChannelStart;

        // 是否支持该功能
        boolean support = true;

        // 是否选中
        boolean isChecked = false;

        // 设备信息
        NetSDK_SysControlString mSysCtrlStr = null;

        // 移动侦测
        boolean mdSupport = false;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;

        // 人体侦测
        boolean pdSupport = false;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;

        @Override
        public String toString() {
            return "NvrInfo{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", isChecked=" + isChecked +
                    ", mSysCtrlStr=" + mSysCtrlStr +
                    ", pdSupport=" + pdSupport +
                    ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
                    '}';
        }
    }

    class IpcItemInfo {
        // 下标通道：默认从零开始。
        int channel = 0;

        // 是否支持该功能
        boolean support = true;

        // 是否选中
        boolean isChecked = false;

        // 设备信息
        NetSDK_SysControlString mSysCtrlStr = null;

        // 移动侦测
        boolean mdSupport = false;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
        // 人体侦测
        boolean pdSupport = false;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;

        @Override
        public String toString() {
            return "IpcItemInfo{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", isChecked=" + isChecked +
                    ", mSysCtrlStr=" + mSysCtrlStr +
                    ", mdSupport=" + mdSupport +
                    ", pdSupport=" + pdSupport +
                    ", mMotionDetectAlarmCfg=" + mMotionDetectAlarmCfg +
                    ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
                    '}';
        }
    }

    class ItemViewHolder {
        IpcItemInfo info;

        LinearLayout root_container;

        ImageView id_thumbnail;
        Button id_title;
        SimpleDraweeView id_check_box;

        LinearLayout id_status2_layout;
        TextView id_status2_txt;
        SimpleDraweeView id_status2_icon;
        TextView id_status1_txt;
        SimpleDraweeView id_status1_icon;

        RelativeLayout offline_layout;
        TextView tv_offline;
    }



    /**
     * Builds one list row per sub-device. Each row's info.channel is its 0-based index and its
     * title is the 1-based number.
     */
    private void getAllNvr() {
        for (int i = 0; i < allNvrDevice.subDevicesList.size(); i++) {
            final DeviceManager.Device.SubDevice device = allNvrDevice.subDevicesList.get(i);
            IpcItemInfo item = new IpcItemInfo();
            item.channel = i;
            mInfoList.add(item);

            View sView = LayoutInflater.from(this).inflate(R.layout.item_nvr_list, root_container, false);
            sView.setOnClickListener(mItemClickListener);

            ItemViewHolder holder = new ItemViewHolder();
            holder.info = item;
            ImageView id_thumbnail = (ImageView) sView.findViewById(R.id.id_thumbnail);
            Button id_title = (Button) sView.findViewById(R.id.tv_nvr_title);
            holder.offline_layout = (RelativeLayout) sView.findViewById(R.id.offline_layout);
            holder.tv_offline = (TextView) sView.findViewById(R.id.tv_offline);

            // The holder is stored as the row tag so mItemClickListener can recover the row's
            // info.
            sView.setTag(holder);
            root_container.addView(sView);

            File thumb = VideoThumbCache.getThumbFile(device.uid);
            // Status 0 marks isNoDev and status 2 marks isDevOffline, and both show the overlay.
            // Status 1 hides it. Any other status leaves the overlay as inflated, with no text
            // set.
            if (device.status == 0) {
                isNoDev = true;
                id_thumbnail.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.VISIBLE);
                // A cached thumbnail is used only if its file exists. Otherwise the empty-list
                // drawable is shown as the background.
                if (thumb != null && thumb.exists()) {
                    id_thumbnail.setImageURI(Uri.parse("file://" + thumb.getAbsolutePath()));
                }else {
                    id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
                holder.tv_offline.setText(getString(R.string.no_device));
            }else if (device.status == 1) {
                id_thumbnail.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.GONE);
                if (thumb != null && thumb.exists()) {
                    id_thumbnail.setImageURI(Uri.parse("file://" + thumb.getAbsolutePath()));
                }else {
                    id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
            }else if (device.status == 2) {
                isDevOffline = true;
                id_thumbnail.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.VISIBLE);
                if (thumb != null && thumb.exists()) {
                    id_thumbnail.setImageURI(Uri.parse("file://" + thumb.getAbsolutePath()));
                }else {
                    id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
                holder.tv_offline.setText(getString(R.string.offline));
            }

            id_title.setText((i+1)+"");
        }
    }

    void ChangeTitle() {
        if(mNVRTotalChannelNum <= 1) {
            toolbar_title.setText(mTitle);
        }
        else {
            if(mPlayChNum == 1) {
                // Channel numbers are shown 1-based. With start 4 and pane 1 selected, the title
                // reads "CH6".
                String sTitle = String.format("%s CH%d", mTitle, this.mPlayNVRChannelStart+this.mDispChSel+1);
                toolbar_title.setText(sTitle);
            }
            else {
                int s = this.mPlayNVRChannelStart, e = this.mPlayNVRChannelStart+mPlayChNum;
                // The range end is clamped to the channel count. With 6 channels, start 4 and 4
                // panes, the title reads "CH5-6" rather than "CH5-8".
                e = e <= mNVRTotalChannelNum ? e : mNVRTotalChannelNum;
                String sTitle = String.format("%s CH%d-%d", mTitle, s+1, e);
                toolbar_title.setText(sTitle);
            }
        }
    }

    int startChn;
    LinearLayout root_container;

    @Override
    protected void onResume() {
        super.onResume();
        if(mCtrl != null) {
            // The device config is re-requested on every resume, not only on first start.
            mCtrl.P2PGetDevConfig(808, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Playback is stopped before the players are released.
        stopAll();
        if(mChannels != null) {
            for(PlayChannel c : mChannels) {
                c.player.release();
                c.mRenderView = null;
            }
        }

        if(liveIntercom != null){
            Log.d("P2pRealplayActivity", "onDestroy: "+ "11111111");
            liveIntercom.release();
            liveIntercom = null;
        }

        // Pending runnables are dropped so none of them run after the activity is destroyed.
        if(mHandle != null){
            mHandle.removeCallbacksAndMessages(null);
        }

        try {
            nvrInfo = null;
            mRun = null;
            mSwitchRun = null;

            mFourSwitchRun = null;
            mSelectRun = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(ptz_ctrl_view.btn_preset_list_ != null) {
            ptz_ctrl_view.btn_preset_list_.clear();
        }

        if(ptz_ctrl_view.btn_preset_list != null) {
            ptz_ctrl_view.btn_preset_list.clear();
        }

        EventBus.getDefault().unregister(this);
    }

    Handler mHandle;

    Runnable mRun;
    Runnable mSwitchRun;

    Runnable mFourSwitchRun;
    Runnable mSelectRun;

    View.OnClickListener mItemClickListener;

    void SwitchPlayNextScreen(boolean bNext) {
        // Button 15 shows a loading state and is disabled while the page switches. It is not
        // re-enabled in this method.
        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
        portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
        portrait_ctrl_btn15.setEnabled(false);


        // Passing true moves back one page and false moves forward one page. With 8 channels and 4
        // per page, start 4 moving forward gives 8, which is out of range. Start 0 moving back
        // gives -4. Both reset to 0, so paging wraps to the first page only.
        startChn = mPlayNVRChannelStart;
        if (bNext) {
            startChn = mPlayNVRChannelStart - mPlayChNum;
        } else {
            startChn = mPlayNVRChannelStart + mPlayChNum;
        }

        // 防越界修正
        if (startChn < 0 || startChn >= mNVRTotalChannelNum) {
            startChn = 0;
        }
        mPlayNVRChannelStart = startChn;

        for (PlayChannel c : mChannels) {
            int ch = mPlayNVRChannelStart + c.myIndex;
            // Panes past the last NVR channel or past the current page are stopped and left empty.
            // With 6 channels, start 4 and 4 panes, panes 2 and 3 stop.
            if (ch < 0 || ch >= mNVRTotalChannelNum || ch >= (mPlayNVRChannelStart+mPlayChNum)) {
                _StopPlay(c);
                continue;
            }

            try {
                DeviceManager.Device.SubDevice subDev = mMainDevice.subDevicesList.get(ch);
                DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(subDev.uid);

                // 默认选择子通道信息进行播放
                if (subDev.status == 1) {
                    c.playUid = subDev.uid;
                    // Multi-stream devices always use stream 1. Otherwise stream 0 is used only
                    // when the device's video quality is 2.
                    if (mMainDevice.multiStreamSupport) {
                        c.mPlayStream = 1;
                    } else {
                        c.mPlayStream = dev.streamVideoQuality == 2 ? 0 : 1;
                    }
                    c.initHelper();
                    c.username = subDev.username;
                    c.password = subDev.password;
                    c.play_ch = ch;
                } else {
                    c.playUid = "";
                    c.initHelper();
                    c.username = "";
                    c.password = "";
                    c.play_ch = ch;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (c != null) {
                _StopPlay(c);
                _StartPlay(c);
            }
        }
        isRepeatClick = false;
        ChangeTitle();

        updateCtrlBtnState();
        updateCloudBtnState();

        // An existing nvrInfo is reused. Its channel field is not updated here, only the detection
        // state is cleared for the new page.
        if (nvrInfo == null) {
            nvrInfo = new NvrInfo();
        }
        try {
            nvrInfo.support = true;
            nvrInfo.mPersonDetectAlarmCfg = null;
            nvrInfo.pdSupport = false;
            nvrInfo.mSysCtrlStr = null;
            alarmOpen = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Settings control and device now follow the uid of the selected pane, which is empty when
        // that channel is offline.
        mSwitchCtrl = new LanSettingCtrl(mChannels.get(mDispChSel).playUid, -1, "", "");
        mSwitchDevice = DeviceManager.getInstance().findDeviceFromUid(mChannels.get(mDispChSel).playUid);
        // The settings query for the new page runs 1 second later through mSwitchRun.
        mHandle.postDelayed(mSwitchRun, 1000);
    }

    LanSettingCtrl mCtrl;
    DeviceManager.Device mSwitchDevice;
    LanSettingCtrl mSwitchCtrl;

}
