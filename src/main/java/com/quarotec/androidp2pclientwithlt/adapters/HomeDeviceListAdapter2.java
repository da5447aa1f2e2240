/*
 * Binds a list of DeviceInfo records to a RecyclerView of device cards in three families:
 * single-picture cards, cards holding a grid of per-channel thumbnails, and cards showing two
 * thumbnails taken from a main device's two sub-devices. getItemViewType picks the layout from the
 * adapter-wide mode (large or little) and the item's isNVR and isGunBall flags. onCreateViewHolder
 * inflates that layout, and onBindViewHolder fills in labels, status icons, offline covers and
 * action buttons from the record. Clickable views are tagged with a PositionTag holding the
 * adapter position and a control code, and the adapter's own onClick passes both numbers to the
 * caller's OnClickListener. Two public static flags, isClickExpand and isBuyCloud, are shared by
 * every instance of the adapter.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The adapter is itself the View.OnClickListener for most card controls, so one click handler
 * serves every row and tells controls apart only by the PositionTag attached to the clicked view.
 */
public class HomeDeviceListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener, Serializable {
    private static final String TAG = "HomeDeviceListAdapter2";
    /**
     * Five view types feed onCreateViewHolder. Both gunball types share GunBallViewHolder and
     * differ only in the layout that gets inflated.
     */
    private static final int VIEW_TYPE_IPC = 0;
    private static final int VIEW_TYPE_IPC_LITTLE = 1;
    private static final int VIEW_TYPE_NVR = 2;
    private static final int VIEW_TYPE_GUNBALL = 3;
    private static final int VIEW_TYPE_GUNBALL_TITLE = 4;

    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied. getItemCount and binding read it live,
     * so the caller must notify the adapter after changing it.
     */
    private List<DeviceInfo> mItemList;
    OnClickListener mListener;
    /**
     * Holds either ITEM_TYPE_LARGE or ITEM_TYPE_LITTLE. It drives the view-type choice and whether
     * the offline power tip is shown on single-picture cards.
     */
    private int mItemType = ITEM_TYPE_LARGE;
    private String[] strPk;
    private List<String> mIotList;
    /**
     * Overwritten on every gunball bind, so it holds whichever main device was looked up most
     * recently.
     */
    private DeviceManager.Device mMainDevice;
    private boolean isScroll = false;
    /**
     * Static and shared across instances. onBindViewHolder only ever sets it to true, when a bound
     * item owned by this user has bought cloud storage, and never sets it back to false.
     */
    public static boolean isBuyCloud = false;

    /**
     * Static and shared by every recorder row in every instance. While it is false, each recorder
     * bind collapses the row's expandable area. Any expand-button tap flips it, whichever row was
     * tapped.
     */
    public static boolean isClickExpand = false;
    /**
     * Values for mItemType. They pick large or compact card layouts in getItemViewType.
     */
    public static final int ITEM_TYPE_LARGE = 0;        //定义第一种item布局类型
    public static final int ITEM_TYPE_LITTLE = 1;        //定义第二种item布局类型


    /**
     * Stores the references only and builds no views. listener receives every forwarded click, and
     * the list must stay non-null because getItemCount calls size() on it.
     */
    public HomeDeviceListAdapter2(Context context, int itemTypes, List<DeviceInfo> list, OnClickListener listener, List<String> mIotList) {
        mContext = context;
        mItemList = list;
        mListener = listener;
        mItemType = itemTypes;
        this.mIotList = mIotList;
    }

    //设置当前是否在滚动
    public void setScrolling(boolean scrolling) {
        isScroll = scrolling;
    }

    /**
     * View types depend on mItemType, so changing it needs a full notifyDataSetChanged. Otherwise
     * recycled holders would keep the layout from the old mode.
     */
    public void setItemType(int itemTypes) {
        mItemType = itemTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns the live size of the shared list, so an empty list yields zero rows and no
        // binding.
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Starts from the compact picture type and refines it. In little mode a gunball item
        // becomes VIEW_TYPE_GUNBALL_TITLE. In any other mode the type becomes VIEW_TYPE_IPC, and
        // becomes VIEW_TYPE_GUNBALL only for large mode with a gunball item. Example: large mode
        // with isGunBall=true gives 3. An unknown mode value such as 5 gives 0 even for gunball
        // items.
        DeviceInfo item = mItemList.get(position);
        int viewType = VIEW_TYPE_IPC_LITTLE;
        if (mItemType == ITEM_TYPE_LITTLE) {
            if (item.isGunBall) {
                viewType = VIEW_TYPE_GUNBALL_TITLE;
            }
        } else {
            viewType = VIEW_TYPE_IPC;
            if (mItemType == ITEM_TYPE_LARGE && item.isGunBall) {
                viewType = VIEW_TYPE_GUNBALL;
            }
        }

        // The recorder layout overrides either mode, but only for items that are not gunball. An
        // item with both flags set keeps its gunball type. Example: little mode with isNVR=true
        // and isGunBall=false returns 2.
        if (item.isNVR) {
            if (!item.isGunBall) {
                viewType = VIEW_TYPE_NVR;
            }
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot=false, because RecyclerView attaches the row
        // itself.
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_IPC_LITTLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_list2_little, parent, false);
                return new IPCViewHolder(view);
            // The default label falls through into the VIEW_TYPE_IPC case, so any unexpected type
            // gets the large picture layout instead of returning null.
            default:
            case VIEW_TYPE_IPC:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_list2, parent, false);
                return new IPCViewHolder(view);
            case VIEW_TYPE_NVR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_nvr_list2, parent, false);
                return new NVRViewHolder(view);
            case VIEW_TYPE_GUNBALL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_gunball, parent, false);
                return new GunBallViewHolder(view);
            case VIEW_TYPE_GUNBALL_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_gunball_little, parent, false);
                return new GunBallViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each branch looks up its child views again on every bind instead of caching them in the
        // holder's constructor, so the holder fields always match the layout it was created with.
        DeviceInfo item = mItemList.get(position);
        if (holder instanceof NVRViewHolder) {
            // Recorder card: rebuilds the channel thumbnail grid from scratch, then applies
            // status, labels and button state.
            NVRViewHolder nvrViewHolder = (NVRViewHolder) holder;
            View convertView = nvrViewHolder.root_view;
            nvrViewHolder.itemType = mItemType;
            nvrViewHolder.ch_num = item.channelNum;

            nvrViewHolder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
            nvrViewHolder.offline_cover = (RelativeLayout) convertView.findViewById(R.id.offline_layout);
            nvrViewHolder.tv_offline = (TextView) convertView.findViewById(R.id.tv_offline);
            nvrViewHolder.tv_check_power_tip = (TextView) convertView.findViewById(R.id.tv_check_power_tip);
            nvrViewHolder.tv_devicePosition = (TextView) convertView.findViewById(R.id.tv_devicePosition);
            nvrViewHolder.btn_share = (LinearLayout) convertView.findViewById(R.id.btn_share);
            nvrViewHolder.from_shared_layout = (LinearLayout) convertView.findViewById(R.id.from_shared_layout); //分享文字
            nvrViewHolder.iv_dev_status = (ImageView) convertView.findViewById(R.id.iv_dev_status);
            nvrViewHolder.mNvrShare = (LinearLayout) convertView.findViewById(R.id.from_shared_layout);

            //填充每一条目信息
            nvrViewHolder.item_root.setTag(new PositionTag(position, -1));
            nvrViewHolder.item_root.setOnClickListener(this);
            nvrViewHolder.mExpand = convertView.findViewById(R.id.btn_expand);
            nvrViewHolder.mBtnMoreNvr = convertView.findViewById(R.id.btn_more_nvr);
            nvrViewHolder.mBtnCloudNvr = convertView.findViewById(R.id.btn_cloud_nvr);

            nvrViewHolder.mBtnCloudLl = convertView.findViewById(R.id.btn_cloud_ll);
            nvrViewHolder.mBtnMoreLl = convertView.findViewById(R.id.btn_more_ll);

            nvrViewHolder.expandableLayoutItem = convertView.findViewById(R.id.expand_item);

            // The holder is recycled, so the tile list and all four rows are emptied before new
            // tiles are inflated. Without this, tiles from an earlier item would pile up in the
            // rows.
            nvrViewHolder.shotScreenViewList.clear();
            LinearLayout ll_fix_line_1 = convertView.findViewById(R.id.fix_channel_line1);
            LinearLayout ll_fix_line_2 = convertView.findViewById(R.id.fix_channel_line2);
            LinearLayout ll_hide_line_1 = convertView.findViewById(R.id.hide_items_line1);
            LinearLayout ll_hide_line_2 = convertView.findViewById(R.id.hide_items_line2);

            ll_fix_line_1.removeAllViews();
            ll_fix_line_2.removeAllViews();
            ll_hide_line_1.removeAllViews();
            ll_hide_line_2.removeAllViews();

            // mBtnMoreNvr is tagged with code 102 at the end of the branch, so a tap on it reaches
            // the listener as a "more" action.
            nvrViewHolder.mBtnMoreNvr.setOnClickListener(this);
            nvrViewHolder.mBtnCloudNvr.setOnClickListener(this);

            //展开按钮的点击处理需要通过tag拿到holder
            if (nvrViewHolder.mExpand != null) {
                nvrViewHolder.mExpand.setTag(nvrViewHolder);
            }

            //展开
            if (nvrViewHolder.mExpand != null && !isClickExpand) {

                nvrViewHolder.expandableLayoutItem.hideNow();
                nvrViewHolder.mExpand.setImageResource(R.drawable.down_icon);
            }

            //通道数补齐为偶数，两行排列
            int chNum = item.channelNum;
            if (chNum % 2 != 0) {
                chNum += 1;
            }

            for (int i = 0; i < chNum; i += 1) {
                // A fresh tile is inflated for every channel on every bind, with a null parent
                // because it is added to a row further down.
                View channel_with_shotScreenView = LayoutInflater.from(mContext).inflate(R.layout.item_nvr_channel, null, false);

                SimpleDraweeView imgv_shotScreenShow = channel_with_shotScreenView.findViewById(R.id.channel_shotScreenShow);
                Object tagObj = imgv_shotScreenShow.getTag();
                // Each tile carries the channel index as the tag's index, so a tile tap reaches
                // the listener as (position, channel).
                imgv_shotScreenShow.setTag(new PositionTag(position, i));

                try {
                    // Filler tiles beyond the real channel count get no click listener and an
                    // empty image, so they show as blank slots.
                    if (i >= item.channelNum) {
                        imgv_shotScreenShow.setOnClickListener(null);
                        imgv_shotScreenShow.setImageURI("");
                    } else {
                        imgv_shotScreenShow.setOnClickListener(this);
                        if (item.ch_status.charAt(i) == '0') {
                            String uilRul = "res:///2131231076";
                            imgv_shotScreenShow.setImageURI(Uri.parse(uilRul));
                        } else {
                            // Per-channel thumbnails sit beside the device thumbnail path with a
                            // channel suffix. Example: thumbnailPath "/x/dev" and channel 2 give
                            // "/x/dev_ch2.jpg". A missing file falls back to the fixed resource
                            // URI.
                            String path = item.thumbnailPath + "_ch" + i + ".jpg";
                            File file = new File(path);
                            if (file.exists()) {
                                Uri uri = Uri.parse("file://" + path);
                                // 设置URI
                                imgv_shotScreenShow.setImageURI(uri);
                            } else {
                                String uilRul = "res:///2131231076";
                                imgv_shotScreenShow.setImageURI(Uri.parse(uilRul));
                            }
                        }
                    }
                } catch (Exception e) {
                    String uilRul = "res:///2131231076";
                    imgv_shotScreenShow.setImageURI(Uri.parse(uilRul));
                }

                TextView tv_show = channel_with_shotScreenView.findViewById(R.id.tv_show_ch_num);
                tv_show.setText(String.valueOf(i + 1));

                //前6个通道固定显示，其余放在可展开区域
                if (i < 6) {
                    if (i % 2 == 0)
                        ll_fix_line_1.addView(channel_with_shotScreenView);
                    else
                        ll_fix_line_2.addView(channel_with_shotScreenView);
                } else {
                    if (i % 2 == 0)
                        ll_hide_line_1.addView(channel_with_shotScreenView);
                    else
                        ll_hide_line_2.addView(channel_with_shotScreenView);
                }

                // The list keeps the tiles in channel order, so the status loop below can match
                // each tile to its character in ch_status.
                nvrViewHolder.shotScreenViewList.add(channel_with_shotScreenView);

            }

            //展开
            nvrViewHolder.mExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NVRViewHolder holder1 = ((NVRViewHolder) v.getTag());
                    if (holder1.expandableLayoutItem == null) {
                        return;
                    }

                    if (holder1.expandableLayoutItem.isOpened()) {
                        holder1.expandableLayoutItem.hideByUser();
                        holder1.mExpand.setImageResource(R.drawable.down_icon);
                    } else {
                        holder1.expandableLayoutItem.show();
                        holder1.mExpand.setImageResource(R.drawable.up_icon);
                    }

                    // Flips the static flag on every tap, whichever row was tapped. Later binds of
                    // every recorder row then skip or apply the collapse above.
                    isClickExpand = !isClickExpand;
                }
            });


            // Same threshold as the fixed-tile split: only items with more than 6 channels have
            // hidden tiles, so only they get an expand button.
            if (item.channelNum > 6) {
                nvrViewHolder.mExpand.setVisibility(View.VISIBLE);
            } else {
                nvrViewHolder.mExpand.setVisibility(View.GONE);
            }

            // In developMode the label shows password@username over two lines instead of the
            // title.
            if (GlobalData.developMode) {
                nvrViewHolder.tv_devicePosition.setMaxLines(2);
                nvrViewHolder.tv_devicePosition.setText(item.password + "@" + item.username);
            } else {
                nvrViewHolder.tv_devicePosition.setText(item.title);
                if (item.channelNum <= 1) {
                    nvrViewHolder.tv_devicePosition.setText(item.title);
                } else {
                    //判断是不是其他用户分享的
                    if (item.sharedByOther) {
                        nvrViewHolder.mNvrShare.setVisibility(View.VISIBLE);
                        nvrViewHolder.tv_devicePosition.setText(item.title);
                    } else {
                        nvrViewHolder.mNvrShare.setVisibility(View.GONE);
                    }
                }
            }

            if (item.isOnline) {
                nvrViewHolder.iv_dev_status.setBackgroundResource(R.drawable.nvr_online);
            } else {
                nvrViewHolder.iv_dev_status.setBackgroundResource(R.drawable.nvr_offline);
            }

            // Only items not shared by another user can be shared on, so their share button is
            // visible and routed to this adapter with tag code 101.
            if (!item.sharedByOther) {
                nvrViewHolder.btn_share.setVisibility(View.VISIBLE);
                nvrViewHolder.btn_share.setOnClickListener(this);
            } else {
                nvrViewHolder.btn_share.setVisibility(View.GONE);
            }

            // The recorder cloud container is hidden unconditionally but still takes up its space
            // in the layout.
            nvrViewHolder.mBtnCloudLl.setVisibility(View.INVISIBLE);

            //NVR里面的channel channel status 通道状态 : '0'(没有设备) '1'（在线） '2' (离线)
            if (item.isOnline) {
                int tmp_channel = 0;
                for (View channelShotSceen : nvrViewHolder.shotScreenViewList) {

                    RelativeLayout offline_cover = channelShotSceen.findViewById(R.id.ch_offline_layout);
                    TextView tv_offline = (TextView) channelShotSceen.findViewById(R.id.ch_tv_offline);
                    TextView tv_check_power_tip = (TextView) channelShotSceen.findViewById(R.id.tv_check_power_tip);

                    // Tiles past the end of ch_status, including the even-count filler, get no
                    // cover.
                    if (tmp_channel < item.ch_status.length()) {
                        char ch_status = item.ch_status.charAt(tmp_channel);
                        if (ch_status == '0') {
                            offline_cover.setVisibility(View.VISIBLE);
                            try {
                                // A failure setting the no-device text is rethrown unchecked, so
                                // it is not swallowed like the image errors above.
                                tv_offline.setText(R.string.no_device);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else if (ch_status == '1') {
                            offline_cover.setVisibility(View.GONE);
                        } else if (ch_status == '2') {
                            offline_cover.setVisibility(View.VISIBLE);
                            tv_offline.setText(R.string.offline_tip);
                        } else {
                            offline_cover.setVisibility(View.VISIBLE);
                            tv_offline.setText(R.string.init_tip);
                        }
                    } else {
                        offline_cover.setVisibility(View.GONE);
                    }

                    tmp_channel += 1;
                }


            } else {

                //NVR离线的时候，里面的channel都显示离线
                for (View channelShotSceen : nvrViewHolder.shotScreenViewList) {

                    RelativeLayout offline_cover = channelShotSceen.findViewById(R.id.ch_offline_layout);
                    TextView tv_offline = (TextView) channelShotSceen.findViewById(R.id.ch_tv_offline);
                    TextView tv_check_power_tip = (TextView) channelShotSceen.findViewById(R.id.tv_check_power_tip);
                    offline_cover.setVisibility(View.VISIBLE);

                    if (item.loginState == -999) { //未初始化
                        tv_offline.setText(R.string.init_tip);
                    } else {
                        tv_offline.setText(R.string.offline_tip);
                    }
                }
            }

            // Tag codes shared with the other card types: 101 is share and 102 is more.
            nvrViewHolder.btn_share.setTag(new PositionTag(position, 101));
            nvrViewHolder.mBtnMoreNvr.setTag(new PositionTag(position, 102));
        } else if (holder instanceof IPCViewHolder) {
            // Single-picture card: one thumbnail plus status icon, alarm, cloud, share and more
            // controls.
            IPCViewHolder ipcViewHolder = (IPCViewHolder) holder;
            View convertView = ipcViewHolder.root_view;
            ipcViewHolder.itemType = mItemType;
            ipcViewHolder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
            ipcViewHolder.imgv_shotScreenShow = (SimpleDraweeView) convertView.findViewById(R.id.draweeView_shotScreenShow);

            ipcViewHolder.offline_cover = (RelativeLayout) convertView.findViewById(R.id.offline_layout);
            ipcViewHolder.tv_offline = (TextView) convertView.findViewById(R.id.tv_offline);
            ipcViewHolder.tv_check_power_tip = (TextView) convertView.findViewById(R.id.tv_check_power_tip);
            ipcViewHolder.tv_devicePosition = (TextView) convertView.findViewById(R.id.tv_devicePosition);
            ipcViewHolder.iv_dev_status = (ImageView) ipcViewHolder.root_view.findViewById(R.id.iv_dev_status);
            ipcViewHolder.inactivated_layout = (RelativeLayout) ipcViewHolder.root_view.findViewById(R.id.inactivated_layout);

            ipcViewHolder.btn_deploy_alarm = (LinearLayout) ipcViewHolder.root_view.findViewById(R.id.btn_deploy_alarm);
            ipcViewHolder.btn_deploy_alarm_img = (ResizableImageView) ipcViewHolder.root_view.findViewById(R.id.btn_deploy_alarm_img);
            ipcViewHolder.btn_share = (LinearLayout) ipcViewHolder.root_view.findViewById(R.id.btn_share);
            ipcViewHolder.btn_share_img = (ResizableImageView) ipcViewHolder.root_view.findViewById(R.id.btn_share_img);
            ipcViewHolder.btn_flow = (LinearLayout) ipcViewHolder.root_view.findViewById(R.id.btn_flow);
            ipcViewHolder.btn_flow_img = (ResizableImageView) ipcViewHolder.root_view.findViewById(R.id.btn_flow_img);
            ipcViewHolder.btn_cloud = (LinearLayout) ipcViewHolder.root_view.findViewById(R.id.btn_cloud);
            ipcViewHolder.btn_cloud_img = (ResizableImageView) ipcViewHolder.root_view.findViewById(R.id.btn_cloud_img);

            ipcViewHolder.btn_more = (LinearLayout) ipcViewHolder.root_view.findViewById(R.id.btn_more);

            ipcViewHolder.from_shared_layout = (LinearLayout) ipcViewHolder.root_view.findViewById(R.id.from_shared_layout); //分享文字

            //填充每一条目信息
            ipcViewHolder.item_root.setTag(new PositionTag(position, -1));
            ipcViewHolder.item_root.setOnClickListener(this);

            //不是其他用户分享的
            if (!item.sharedByOther) {
                ipcViewHolder.btn_share_img.setVisibility(View.VISIBLE);
                ipcViewHolder.btn_share_img.setOnClickListener(this);
            } else {
                ipcViewHolder.btn_share_img.setVisibility(View.GONE);
            }

            // Fixed resource URI used whenever the thumbnail can't be shown.
            String uilRul = "res:///2131231076";
            SimpleDraweeView imgv_shotScreenShow = ipcViewHolder.imgv_shotScreenShow;

            // The thumbnail is loaded from thumbnailPath whenever the ExtraFunc.SAVE_PATH location
            // exists. If that location is missing, or an exception is thrown, the fixed resource
            // URI is shown instead.
            try {
                File file = new File(ExtraFunc.SAVE_PATH);
                if (file.exists()) {
                    Uri uri = Uri.parse("file://" + item.thumbnailPath);
                    // 设置URI
                    imgv_shotScreenShow.setImageURI(uri);
                } else {
                    imgv_shotScreenShow.setImageURI(Uri.parse(uilRul));
                }
            } catch (Exception e) {
                imgv_shotScreenShow.setImageURI(Uri.parse(uilRul));
            }

            // The single-channel and multi-channel branches both end with the plain title, except
            // that a shared multi-channel item gets the from_shared string in brackets in front.
            // Example: "[<from_shared>]Door".
            if (GlobalData.developMode) {
                ipcViewHolder.tv_devicePosition.setMaxLines(2);
                ipcViewHolder.tv_devicePosition.setText(item.password + "@" + item.username);
            } else {
                ipcViewHolder.tv_devicePosition.setText(item.title);
                if (item.channelNum <= 1) {
                    ipcViewHolder.tv_devicePosition.setText(item.title);
                } else {
                    //判断是不是其他用户分享的
                    if (item.sharedByOther) {
                        String fromShared = mContext.getString(R.string.from_shared);
                        ipcViewHolder.tv_devicePosition.setText("[" + fromShared + "]" + item.title);
                    } else {
                        ipcViewHolder.tv_devicePosition.setText(item.title);
                    }

                }
            }

            // The status icon depends on netWorkType: 0 uses the ipc icons, 1 the wifi icons by
            // signal level, 2 the g4 icons by level, and any other value, including the -99
            // default, the generic dev icons.
            if (item.netWorkType == 0) { //0：有线
                if (item.isOnline) {
                    ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.ipc_online);
                } else {
                    ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.ipc_offline);
                }
            } else if (item.netWorkType == 1) {
                if (item.isOnline) {
                    // Positive wifiQuality values use rising thresholds of 10, 30 and 50. Example:
                    // 25 is not <= 10 but is <= 30, giving wifi_online_two. 60 gives
                    // wifi_online_four.
                    if (item.wifiQuality > 0) {
                        if (item.wifiQuality <= 10) {
                            ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_one);
                        } else if (item.wifiQuality <= 30) {
                            ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_two);
                        } else if (item.wifiQuality <= 50) {
                            ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    } else {
                        // Zero and negative values use the thresholds -88, -77 and -55. Example:
                        // -80 is above -88 but <= -77, giving wifi_online_two. The default -99
                        // gives wifi_online_one.
                        if (item.wifiQuality <= -88) {
                            ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_one);
                        } else if (item.wifiQuality <= -77) {
                            ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_two);
                        } else if (item.wifiQuality <= -55) {
                            ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    }
                } else {
                    ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_offline);
                }
            } else if (item.netWorkType == 2) {

                if (item.isOnline) {

                    // netWorkType 2 reuses wifiQuality as its level. Example: 70 matches the 66 to
                    // 77 band and gives g4_online_three, and 40 gives g4_online_one.
                    if (item.wifiQuality < 50) {
                        ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_one);
                    } else if (item.wifiQuality >= 51 && item.wifiQuality < 65) {
                        ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_two);
                    } else if (item.wifiQuality >= 66 && item.wifiQuality < 78) {
                        ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_three);
                    } else if (item.wifiQuality >= 79 && item.wifiQuality < 89) {
                        ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_four);
                    } else {
                        ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_five);
                    }

                } else {
                    ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_offline);
                }

            } else {
                if (item.isOnline) {
                    ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
                } else {
                    ipcViewHolder.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
                }
            }

            // The alarm toggle shows only for online devices. monitorMode 0 shows the enable image
            // and 1 the disable image. Any other value, including the -1 default, hides the
            // button.
            try {
                if (item.isOnline) {
                    if (item.monitorMode == 0) { //在线可以布防 ：
                        ipcViewHolder.btn_deploy_alarm.setVisibility(View.VISIBLE);
                        ipcViewHolder.btn_deploy_alarm.setOnClickListener(this);
                        ipcViewHolder.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_enable);
                    } else if (item.monitorMode == 1) {
                        ipcViewHolder.btn_deploy_alarm.setVisibility(View.VISIBLE);
                        ipcViewHolder.btn_deploy_alarm.setOnClickListener(this);
                        ipcViewHolder.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_disable);
                    } else {
                        ipcViewHolder.btn_deploy_alarm.setVisibility(View.GONE);
                    }
                } else {
                    ipcViewHolder.btn_deploy_alarm.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //不是其他用户分享的
            if (!item.sharedByOther) {
                ipcViewHolder.btn_cloud.setVisibility(View.GONE);
                ipcViewHolder.btn_cloud.setOnClickListener(this);

                // A bought cloud plan shows the ok image and also sets the static isBuyCloud flag.
                if (item.isBuyCloudStorage && !item.sharedByOther) { //买过云存储。并且不是分享的设备
                    isBuyCloud = true;
                    ipcViewHolder.btn_cloud_img.setImageResource(R.drawable.btn_cloud_ok);
                    ipcViewHolder.btn_cloud.setVisibility(View.VISIBLE);
                } else {
                    DeviceManager.Device mTmpDevice = null;
                    // Without a purchase the button depends on the DeviceManager record for this
                    // uid. If that record has its SIM-card support flag set, the button stays
                    // hidden. If no record is found, it also stays hidden from the GONE set above.
                    mTmpDevice = DeviceManager.getInstance().findDeviceFromUid(item.uid);
                    if (mTmpDevice != null) {
                        if (mTmpDevice.isQuectelSimCardSupport && !item.sharedByOther) { //支持Quectel sim卡的自有设备不显示云存储
                            ipcViewHolder.btn_cloud.setVisibility(View.GONE);
                        } else {
                            ipcViewHolder.btn_cloud.setVisibility(View.VISIBLE);
                            ipcViewHolder.btn_cloud_img.setImageResource(R.drawable.btn_cloud);
                        }
                    }
                }
            } else {
                ipcViewHolder.btn_cloud.setVisibility(View.GONE);
            }

            //该定制版本去掉免费流量入口
            if (P2PDefines.APP_CUSTOM_TYPE_KJZY == 4) {
                ipcViewHolder.btn_flow.setVisibility(View.GONE);
            }

            if (item.devModel.contains("E11")) {
                ipcViewHolder.btn_cloud.setVisibility(View.GONE);
            }

            String login_phone_number = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance().getApplicationContext());
            if (login_phone_number.equals("130222")) {
                ipcViewHolder.btn_cloud.setVisibility(View.GONE);
            }

            // The more button is tagged with code 102 below.
            ipcViewHolder.btn_more.setOnClickListener(this);
            //判断设备是否是在线状态
            try {
                // An online device hides the cover. An offline one shows it with either the init
                // text, for loginState -999 with the power tip hidden, or the offline text with
                // devOfflineTime in the tip line.
                if (item.isOnline) {
                    ipcViewHolder.offline_cover.setVisibility(View.GONE);
                } else {
                    if (item.loginState == -999) { //未初始化
                        ipcViewHolder.tv_offline.setText(R.string.init_tip);
                        ipcViewHolder.tv_check_power_tip.setVisibility(View.GONE);
                    } else {
                        ipcViewHolder.tv_offline.setText(R.string.offline_tip);
                        ipcViewHolder.tv_check_power_tip.setText(item.devOfflineTime);

                        // The power-tip line is only made visible in large mode (mItemType 0).
                        if (mItemType == 0) { //类型 0
                            ipcViewHolder.tv_check_power_tip.setVisibility(View.VISIBLE);
                        }
                    }
                    ipcViewHolder.offline_cover.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断是否为分享设备
            if (item.sharedByOther) {
                ipcViewHolder.from_shared_layout.setVisibility(View.VISIBLE);
            } else {
                ipcViewHolder.from_shared_layout.setVisibility(View.GONE);
            }
            //用tag区分点击的是哪个控件
            ipcViewHolder.btn_share_img.setTag(new PositionTag(position, 101));
            ipcViewHolder.btn_more.setTag(new PositionTag(position, 102));
            ipcViewHolder.btn_cloud.setTag(new PositionTag(position, 103));
            ipcViewHolder.btn_deploy_alarm.setTag(new PositionTag(position, 104));
            ipcViewHolder.btn_flow.setTag(new PositionTag(position, 105));
        } else if (holder instanceof GunBallViewHolder) {
            // Gunball card: two thumbnails from the main device's sub-devices, with otherwise the
            // same status and button rules as single-picture cards.
            GunBallViewHolder gunBallViewHolder = (GunBallViewHolder) holder;
            View convertView = gunBallViewHolder.root_view;
            gunBallViewHolder.itemType = mItemType;
            gunBallViewHolder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
            gunBallViewHolder.imgv_shotScreenShow = (SimpleDraweeView) convertView.findViewById(R.id.draweeView_shotScreenShow);
            gunBallViewHolder.imgv_shotScreenShow1 = (SimpleDraweeView) convertView.findViewById(R.id.draweeView_shotScreenShow1);

            gunBallViewHolder.offline_cover = (RelativeLayout) convertView.findViewById(R.id.offline_layout);
            gunBallViewHolder.tv_offline = (TextView) convertView.findViewById(R.id.tv_offline);
            gunBallViewHolder.tv_check_power_tip = (TextView) convertView.findViewById(R.id.tv_check_power_tip);
            gunBallViewHolder.tv_devicePosition = (TextView) convertView.findViewById(R.id.tv_devicePosition);
            gunBallViewHolder.iv_dev_status = (ImageView) gunBallViewHolder.root_view.findViewById(R.id.iv_dev_status);

            gunBallViewHolder.btn_deploy_alarm = (LinearLayout) gunBallViewHolder.root_view.findViewById(R.id.btn_deploy_alarm);
            gunBallViewHolder.btn_deploy_alarm_img = (ResizableImageView) gunBallViewHolder.root_view.findViewById(R.id.btn_deploy_alarm_img);
            gunBallViewHolder.btn_share = (LinearLayout) gunBallViewHolder.root_view.findViewById(R.id.btn_share);
            gunBallViewHolder.btn_share_img = (ResizableImageView) gunBallViewHolder.root_view.findViewById(R.id.btn_share_img);

            gunBallViewHolder.btn_flow = (LinearLayout) gunBallViewHolder.root_view.findViewById(R.id.btn_flow);
            gunBallViewHolder.btn_flow_img = (ResizableImageView) gunBallViewHolder.root_view.findViewById(R.id.btn_flow_img);
            gunBallViewHolder.btn_cloud = (LinearLayout) gunBallViewHolder.root_view.findViewById(R.id.btn_cloud);
            gunBallViewHolder.btn_cloud_img = (ResizableImageView) gunBallViewHolder.root_view.findViewById(R.id.btn_cloud_img);

            gunBallViewHolder.btn_more = (LinearLayout) gunBallViewHolder.root_view.findViewById(R.id.btn_more);
            gunBallViewHolder.from_shared_layout = (LinearLayout) gunBallViewHolder.root_view.findViewById(R.id.from_shared_layout); //分享文字

            //填充每一条目信息
            gunBallViewHolder.item_root.setTag(new PositionTag(position, 106));
            gunBallViewHolder.item_root.setOnClickListener(this);

            if (GlobalData.developMode) {
                gunBallViewHolder.tv_devicePosition.setMaxLines(2);
                gunBallViewHolder.tv_devicePosition.setText(item.password + "@" + item.username);
            } else {
                gunBallViewHolder.tv_devicePosition.setText(item.title);
                if (item.channelNum <= 1) {
                    gunBallViewHolder.tv_devicePosition.setText(item.title);
                } else {
                    //判断是不是其他用户分享的
                    if (item.sharedByOther) {
                        // getItemViewType only gives the gunball types to items with isGunBall
                        // set, so a shared multi-channel gunball item keeps its plain title.
                        if (item.isGunBall) {
                            gunBallViewHolder.tv_devicePosition.setText(item.title);
                        } else {
                            String fromShared = mContext.getString(R.string.from_shared);
                            gunBallViewHolder.tv_devicePosition.setText("[" + fromShared + "]" + item.title);
                        }

                    } else {
                        gunBallViewHolder.tv_devicePosition.setText(item.title);
                    }

                }
            }

            // Same icon thresholds as the single-picture branch. Example: netWorkType 1 with
            // wifiQuality -60 is not <= -77 but is <= -55, giving wifi_online_three.
            if (item.netWorkType == 0) { //0：有线
                if (item.isOnline) {
                    gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.ipc_online);
                } else {
                    gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.ipc_offline);
                }
            } else if (item.netWorkType == 1) {
                if (item.isOnline) {
                    if (item.wifiQuality > 0) {
                        if (item.wifiQuality <= 10) {
                            gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_one);
                        } else if (item.wifiQuality <= 30) {
                            gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_two);
                        } else if (item.wifiQuality <= 50) {
                            gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    } else {
                        if (item.wifiQuality <= -88) {
                            gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_one);
                        } else if (item.wifiQuality <= -77) {
                            gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_two);
                        } else if (item.wifiQuality <= -55) {
                            gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    }
                } else {
                    gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.wifi_offline);
                }
            } else if (item.netWorkType == 2) {

                if (item.isOnline) {

                    if (item.wifiQuality < 50) {
                        gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_one);
                    } else if (item.wifiQuality >= 51 && item.wifiQuality < 65) {
                        gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_two);
                    } else if (item.wifiQuality >= 66 && item.wifiQuality < 78) {
                        gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_three);
                    } else if (item.wifiQuality >= 79 && item.wifiQuality < 89) {
                        gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_four);
                    } else {
                        gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_five);
                    }

                } else {
                    gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.g4_offline);
                }

            } else {
                if (item.isOnline) {
                    gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
                } else {
                    gunBallViewHolder.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
                }
            }

            //不是其他用户分享的 能否分享
            if (item.share_support && !item.sharedByOther) {
                gunBallViewHolder.btn_share_img.setVisibility(View.VISIBLE);
                gunBallViewHolder.btn_share_img.setOnClickListener(this);
            } else {
                gunBallViewHolder.btn_share_img.setVisibility(View.GONE);
            }

            // Same alarm rules as single-picture cards: only online devices, modes 0 and 1 only.
            try {
                if (item.isOnline) {
                    if (item.monitorMode == 0) { //在线可以布防 ：
                        gunBallViewHolder.btn_deploy_alarm.setVisibility(View.VISIBLE);
                        gunBallViewHolder.btn_deploy_alarm.setOnClickListener(this);
                        gunBallViewHolder.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_enable);
                    } else if (item.monitorMode == 1) {
                        gunBallViewHolder.btn_deploy_alarm.setVisibility(View.VISIBLE);
                        gunBallViewHolder.btn_deploy_alarm.setOnClickListener(this);
                        gunBallViewHolder.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_disable);
                    } else {
                        gunBallViewHolder.btn_deploy_alarm.setVisibility(View.GONE);
                    }
                } else {
                    gunBallViewHolder.btn_deploy_alarm.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //该定制版本去掉免费流量入口
            if (P2PDefines.APP_CUSTOM_TYPE_KJZY == 4) {
                gunBallViewHolder.btn_flow.setVisibility(View.GONE);
            }

            if (item.devModel.contains("E11")) {
                gunBallViewHolder.btn_cloud.setVisibility(View.GONE);
            }

            String login_phone_number = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance().getApplicationContext());
            if (login_phone_number.equals("130222")) {
                gunBallViewHolder.btn_cloud.setVisibility(View.GONE);
            }

            gunBallViewHolder.btn_more.setOnClickListener(this);
            //判断设备是否是在线状态
            try {
                if (item.isOnline) {
                    gunBallViewHolder.offline_cover.setVisibility(View.GONE);
                } else {
                    if (item.loginState == -999) { //未初始化
                        gunBallViewHolder.tv_offline.setText(R.string.init_tip);
                        gunBallViewHolder.tv_check_power_tip.setVisibility(View.GONE);
                    } else {
                        gunBallViewHolder.tv_offline.setText(R.string.offline_tip);
                        gunBallViewHolder.tv_check_power_tip.setText(item.devOfflineTime);
                    }
                    gunBallViewHolder.offline_cover.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断是否为分享设备
            if (item.sharedByOther) {
                gunBallViewHolder.from_shared_layout.setVisibility(View.VISIBLE);
            } else {
                gunBallViewHolder.from_shared_layout.setVisibility(View.GONE);
            }
            //用tag区分点击的是哪个控件
            gunBallViewHolder.btn_share_img.setTag(new PositionTag(position, 101));
            gunBallViewHolder.btn_more.setTag(new PositionTag(position, 102));
            gunBallViewHolder.btn_cloud.setTag(new PositionTag(position, 103));
            gunBallViewHolder.btn_deploy_alarm.setTag(new PositionTag(position, 104));
            gunBallViewHolder.btn_flow.setTag(new PositionTag(position, 105));

            SimpleDraweeView imgv_shotScreenShow = gunBallViewHolder.imgv_shotScreenShow;
            SimpleDraweeView imgv_shotScreenShow1 = gunBallViewHolder.imgv_shotScreenShow1;
            try {
                //两个子设备的截图路径缓存在磁盘缓存中，以子设备uid为key
                mMainDevice = DeviceManager.getInstance().findDeviceFromUid(item.uid);
                String shotScreen2_path = CacheDiskStaticUtils.getString(mMainDevice.subDevicesList.get(0).uid);
                String shotScreen1_path = CacheDiskStaticUtils.getString(mMainDevice.subDevicesList.get(1).uid);
                // Each image checks its own file, so one missing screenshot doesn't stop the other
                // from loading.
                File file1 = new File(shotScreen2_path);
                if (file1.exists()) {
                    Uri uri = Uri.parse("file://" + shotScreen2_path);
                    // 设置URI
                    imgv_shotScreenShow.setImageURI(uri);
                } else {
                    String uilRul = "res:///2131231076";
                    imgv_shotScreenShow.setImageURI(Uri.parse(uilRul));
                }
                File file2 = new File(shotScreen1_path);
                if (file2.exists()) {
                    Uri uri = Uri.parse("file://" + shotScreen1_path);
                    // 设置URI
                    imgv_shotScreenShow1.setImageURI(uri);
                } else {
                    String uilRul = "res:///2131231076";
                    imgv_shotScreenShow1.setImageURI(Uri.parse(uilRul));
                }
            } catch (Exception e) {
                String uilRul = "res:///2131231076";
                imgv_shotScreenShow.setImageURI(Uri.parse(uilRul));
                imgv_shotScreenShow1.setImageURI(Uri.parse(uilRul));
            }
        }

    }


    /**
     * Reads the PositionTag set during binding and passes its position and code to the caller. The
     * clicked view must carry a PositionTag, or the cast or field read fails.
     */
    @Override
    public void onClick(View v) {
        // 如果itemView 中有多个按钮，可以设置Tag来区分，或者设置ID来区分
        PositionTag tag = (PositionTag) v.getTag();
        mListener.onItemClick(v, tag.pos, tag.index);//传给自定义接口
    }

    /**
     * Holds the row root from construction. Every other field is filled again by each bind.
     */
    static class IPCViewHolder extends RecyclerView.ViewHolder {

        View root_view;
        int itemType;
        LinearLayout item_root;
        SimpleDraweeView imgv_shotScreenShow;
        RelativeLayout offline_cover;
        TextView tv_offline;
        TextView tv_check_power_tip;
        TextView tv_devicePosition;
        ImageView iv_dev_status;
        LinearLayout from_shared_layout;
        RelativeLayout inactivated_layout;
        ExpandableLayoutItem expandableLayoutItem;

        //share alarm devinfo more update
        LinearLayout btn_share;
        LinearLayout btn_deploy_alarm;
        LinearLayout btn_flow;
        LinearLayout btn_cloud;
        LinearLayout btn_more;
        ResizableImageView btn_share_img;
        ResizableImageView btn_deploy_alarm_img;
        ResizableImageView btn_flow_img;
        ResizableImageView btn_cloud_img;
        ImageButton mExpand;

        public IPCViewHolder(View view) {
            super(view);
            root_view = view;
        }
    }

    /**
     * Holder for recorder cards. Its child-view fields are looked up again on every bind.
     */
    static class NVRViewHolder extends RecyclerView.ViewHolder {
        View root_view;

        int ch_num;
        int itemType;
        LinearLayout item_root;
        RelativeLayout offline_cover;
        TextView tv_offline;
        TextView tv_check_power_tip;
        TextView tv_devicePosition;
        ImageView iv_dev_status;
        LinearLayout mNvrShare;

        LinearLayout from_shared_layout;

        //share delete
        LinearLayout btn_share;
        LinearLayout btn_more;
        LinearLayout mBtnCloudLl;//nvr cloud
        ImageView mBtnCloudNvr;
        LinearLayout mBtnMoreLl;

        ImageButton mExpand;
        ImageView mBtnMoreNvr;

        ExpandableLayoutItem expandableLayoutItem;

        /**
         * Tiles built during the latest bind. Binding clears it first and the status loop walks it
         * in channel order.
         */
        LinkedList<View> shotScreenViewList = new LinkedList<>();

        public NVRViewHolder(View view) {
            super(view);
            root_view = view;
        }
    }

    /**
     * Shared by both gunball layouts. Fields are filled on each bind, so whichever layout was
     * inflated is what gets found.
     */
    static class GunBallViewHolder extends RecyclerView.ViewHolder {
        View root_view;
        int itemType;
        LinearLayout item_root;
        SimpleDraweeView imgv_shotScreenShow;
        SimpleDraweeView imgv_shotScreenShow1;
        RelativeLayout offline_cover;
        TextView tv_offline;
        TextView tv_check_power_tip;
        TextView tv_devicePosition;
        ImageView iv_dev_status;
        LinearLayout from_shared_layout;
        ExpandableLayoutItem expandableLayoutItem;

        //share alarm devinfo more update
        LinearLayout btn_share;
        LinearLayout btn_deploy_alarm;
        LinearLayout btn_flow;
        LinearLayout btn_cloud;
        LinearLayout btn_more;
        ResizableImageView btn_share_img;
        ResizableImageView btn_deploy_alarm_img;
        ResizableImageView btn_flow_img;
        ResizableImageView btn_cloud_img;
        ImageButton mExpand;

        public GunBallViewHolder(View view) {
            super(view);
            root_view = view;
        }
    }


    /**
     * Callback for every forwarded click.
     */
    public interface OnClickListener {

        /**
         * pos1 is the adapter position. pos2 is -1 or 106 for a card-body tap, 101 to 105 for a
         * control, or a channel index for a recorder tile.
         */
        void onItemClick(View view, int pos1, int pos2);

    }

    /**
     * Tag attached to clickable views so the shared onClick can recover which row and which
     * control was tapped.
     */
    private static class PositionTag {
        int pos;
        int index;

        PositionTag(int pos, int index) {
            this.pos = pos;
            this.index = index;
        }

        /**
         * Factory with the same effect as the constructor.
         */
        static PositionTag getNew(int pos, int index) {
            return new PositionTag(pos, index);
        }
    }


    /**
     * Plain data record for one card. Binding reads the fields directly, and Serializable lets it
     * travel with the Serializable adapter.
     */
    public static class DeviceInfo implements Serializable {
        public String uid = "";
        public boolean isOnline = false;
        /**
         * -999 is the value binding treats as never initialised, choosing the init text over the
         * offline text.
         */
        public int loginState = -999;
        public String thumbnailPath = "";
        public String title = "";
        public String username = "";
        public String password = "";
        public boolean alarm_support = false;
        public boolean share_support = false;
        public boolean sharedByOther = false;
        public boolean isBuyCloudStorage = false;
        /**
         * Binding only understands 0 and 1. The -1 default hides the alarm button.
         */
        public int monitorMode = -1;
        public boolean alarmNotifyShow = false;
        public boolean isNVR = false;
        public boolean isGunBall = false;
        /**
         * Defaults to 1, so a record built with no changes gets no expand button and one recorder
         * tile, padded to two.
         */
        public int channelNum = 1;
        /**
         * One character per channel, in channel order. Binding reads '0', '1' and '2' and treats
         * any other character as initialising.
         */
        public String ch_status = "";
        public String iccid = "";
        public String iotId = "";
        public boolean isQuectelSimCardSupport = false;


        /**
         * Read differently by netWorkType: signed thresholds for 1, bands from 50 to 89 for 2. The
         * -99 default maps to the weakest wifi icon.
         */
        public int wifiQuality = -99;//wifi 信号质量
        /**
         * 0, 1 and 2 pick the ipc, wifi and g4 icon sets. The -99 default falls through to the
         * generic icons.
         */
        public int netWorkType = -99;//网络类型


        public String serialNum = "";
        public String devModel = "";
        public int echoCancellation = -99;//回音消除
        public int tfStatus = -99;//TF卡状态
        public int ledSwitch = -99;//智能灯开关
        public int tempHumidity = -99;//温湿度
        public int voc = -99;//空气质量
        public int cruisesSwitch = -99;//巡航跟踪
        public int pdTracking = -99;//人体跟踪
        public int areaScanning = -99;//区域扫描
        public int guardPosition = -99;
        public boolean wiper = false;//雨刷器
        public boolean dfog = false;//除雾


        public String iccidStatus = "";

        //预置点归位
        public boolean ptzRestore = false;//预置点归位
        //4g卡状态
        public int work4gCard = -99;//4g卡状态
        //狗头人形追踪
        public int trackHumanSwitch = -99;
        //跟踪模式
        public int gunballTrackMode = -99;

        //新协议
        public String gunBallCaps = "";
        //设备是否未激活或者未初始化
        public boolean isInActive = false;

        public boolean isExpand = false;
        //校准
        public int ptzCalibration = -99;

        public String devOfflineTime = "";

        public String ipcCapsStr = "";

        /**
         * The string includes username and password, and leaves out fields such as wiper, dfog,
         * gunBallCaps, devOfflineTime and ipcCapsStr.
         */
        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "uid='" + uid + '\'' +
                    ", isOnline=" + isOnline +
                    ", loginState=" + loginState +
                    ", thumbnailPath='" + thumbnailPath + '\'' +
                    ", title='" + title + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", alarm_support=" + alarm_support +
                    ", share_support=" + share_support +
                    ", sharedByOther=" + sharedByOther +
                    ", isBuyCloudStorage=" + isBuyCloudStorage +
                    ", monitorMode=" + monitorMode +
                    ", alarmNotifyShow=" + alarmNotifyShow +
                    ", isNVR=" + isNVR +
                    ", isGunBall=" + isGunBall +
                    ", channelNum=" + channelNum +
                    ", ch_status='" + ch_status + '\'' +
                    ", iccid='" + iccid + '\'' +
                    ", iotId='" + iotId + '\'' +
                    ", isQuectelSimCardSupport=" + isQuectelSimCardSupport +
                    ", wifiQuality=" + wifiQuality +
                    ", netWorkType=" + netWorkType +
                    ", serialNum='" + serialNum + '\'' +
                    ", devModel='" + devModel + '\'' +
                    ", echoCancellation=" + echoCancellation +
                    ", tfStatus=" + tfStatus +
                    ", ledSwitch=" + ledSwitch +
                    ", tempHumidity=" + tempHumidity +
                    ", voc=" + voc +
                    ", cruisesSwitch=" + cruisesSwitch +
                    ", pdTracking=" + pdTracking +
                    ", areaScanning=" + areaScanning +
                    ", guardPosition=" + guardPosition +
                    ", isExpand=" + isExpand +
                    '}';
        }
    }
}
