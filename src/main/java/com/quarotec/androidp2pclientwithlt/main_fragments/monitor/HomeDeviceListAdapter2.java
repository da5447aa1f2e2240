/*
 * Turns a list of DeviceInfo records into RecyclerView rows of three kinds: single-camera rows,
 * two-lens rows and multi-channel recorder rows, with the first two in a large and a small layout
 * picked by mItemType. getItemViewType derives a view type from the record flags and the list
 * mode. onCreateViewHolder inflates the matching layout into a holder that keeps only the root
 * view. onBindViewHolder then looks up the children and fills them from the record, loading
 * thumbnails as file Uris from VideoThumbCache. Most clickable children carry a PositionTag (row
 * position plus an index or action code) and use the adapter as listener, and onClick forwards
 * that pair to the OnClickListener given at construction.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 首页监控界面设备列表的Recyclerview适配器
 *
 * @see HomeDeviceListAdapter2#onBindViewHolder(RecyclerView.ViewHolder, int)
 */
public class HomeDeviceListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, Serializable {

    private static final String TAG = "HomeDeviceListAdapter2";
    /**
     * Used to inflate recorder channel cells and to read the shared-label string; the row layouts
     * themselves are inflated from the parent's context in onCreateViewHolder.
     */
    private Context mContext;

    /**
     * itemView的类型
     */
    private static final int VIEW_TYPE_IPC = 0;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct, since RecyclerView reuses holders only within the same id.
     */
    private static final int VIEW_TYPE_IPC_LITTLE = 1;
    private static final int VIEW_TYPE_NVR = 2;
    private static final int VIEW_TYPE_GUNBALL = 3; // 枪球 主列表布局
    private static final int VIEW_TYPE_GUNBALL_TITLE = 4; // 枪球 小 布局
    /**
     * List modes passed in as the constructor's type or to setItemType. Only ITEM_TYPE_LITTLE
     * selects the small layouts; any other value takes the large path in getItemViewType.
     */
    public static final int ITEM_TYPE_LARGE = 0;
    public static final int ITEM_TYPE_LITTLE = 1;

    private DeviceManager.Device mMainDevice;
    private List<String> mIotList;
    /**
     * The caller's list is kept by reference, not copied, so the caller's changes appear only
     * after a notify call; it must not be null because getItemCount reads its size directly.
     */
    private List<DeviceInfo> mItemList;
    private boolean isScroll = false;
    public static boolean isBuyCloud = false;
    /**
     * Placeholder image Uri, parsed once in the constructor and reused for every cell that has no
     * thumbnail file, no sub-device uid, or channel status '0'.
     */
    private final Uri mEmptyDrawableUri;

    /**
     * Stores the collaborators as given. clickListener must be non-null before any click arrives,
     * because onClick calls it without a check.
     */
    public HomeDeviceListAdapter2(Context context, int type, List<DeviceInfo> mItemList,
                                  OnClickListener clickListener, List<String> iotList) {
        this.mContext = context;
        this.mItemList = mItemList;
        this.mListener = clickListener;
        this.mItemType = type;
        this.mIotList = iotList;
        mEmptyDrawableUri = Uri.parse("res:///2131231086");
    }

    public void setScrolling(boolean isScrolling) {
        this.isScroll = isScrolling;
    }


    /**
     * Swaps the backing list and rebinds every row; getItemCount, getItemViewType and
     * onBindViewHolder all read whichever list is current.
     */
    public void setData(CopyOnWriteArrayList<DeviceInfo> itemList) {
        this.mItemList = itemList;
        notifyDataSetChanged();
    }

    private int mItemType;

    /**
     * A mode change alters the view type of every row, so notifyDataSetChanged makes RecyclerView
     * rebind, and where needed recreate, holders in the other layout family.
     */
    public void setItemType(int type) {
        this.mItemType = type;
        notifyDataSetChanged();
    }

    /**
     * The row count is the list size, so an empty list shows no rows and a null list throws here.
     */
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Picks the layout for a row in two stages: size first, then a recorder override. Example:
     * small mode with isGunBall true and isNVR false first takes VIEW_TYPE_IPC_LITTLE, then
     * VIEW_TYPE_GUNBALL_TITLE, and the override leaves it alone.
     */
    @Override
    public int getItemViewType(int position) {
        DeviceInfo deviceInfo = mItemList.get(position);
        int itemType;

        // In small mode every record starts as a small camera row and is switched to the small
        // two-lens row if isGunBall is set.
        if (mItemType == ITEM_TYPE_LITTLE) { // 小列表布局
            itemType = VIEW_TYPE_IPC_LITTLE; // 先假设小 ipc

            if (deviceInfo.isGunBall) { // 小 枪球
                itemType = VIEW_TYPE_GUNBALL_TITLE;
            }
        } else {// 大列表布局
            // In any other mode a row is a large camera row, becoming a large two-lens row only
            // when the mode equals ITEM_TYPE_LARGE exactly.
            itemType = VIEW_TYPE_IPC; // ipc

            if (mItemType == ITEM_TYPE_LARGE && deviceInfo.isGunBall) { // 枪球
                itemType = VIEW_TYPE_GUNBALL;
            }
        }


        // Runs after the size choice, so a recorder that is not two-lens always gets the single
        // NVR layout in both modes; a record with both flags keeps its two-lens type.
        if (deviceInfo.isNVR && !deviceInfo.isGunBall) {
            itemType = VIEW_TYPE_NVR;
        }

        if (deviceInfo.isNVR && deviceInfo.isGunBall) {

        }
        return itemType;
    }

    /**
     * VIEW_TYPE_GUNBALL and VIEW_TYPE_GUNBALL_TITLE both map to GunBallViewHolder, and the two
     * camera types both map to IPCViewHolder, so each holder class must find the same view ids in
     * both of its layouts. An unknown type falls through to the large camera layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case VIEW_TYPE_IPC_LITTLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_list2_little, parent, false);
                holder = new IPCViewHolder(view);
                break;
            case VIEW_TYPE_GUNBALL_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_gunball_little, parent, false);
                holder = new GunBallViewHolder(view);
                break;
            case VIEW_TYPE_NVR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_nvr_list2, parent, false);
                holder = new NVRViewHolder(view);
                break;
            case VIEW_TYPE_GUNBALL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_gunball, parent, false);
                holder = new GunBallViewHolder(view);
                break;
            case VIEW_TYPE_IPC:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_devices_list2, parent, false);
                holder = new IPCViewHolder(view);
                break;
        }

        return holder;
    }


    private String[] strPk;


    /**
     * Branches on the holder class. NVRViewHolder is tested first; the holder classes are
     * unrelated, so the order does not change the result. Each branch looks up its child views
     * again on every bind, resets the parts that vary, and ends by stamping PositionTags carrying
     * the current position and a fixed action code.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every tag set below captures this position as an int at bind time, so a click reports
        // the position from the last bind; reordering the list needs a notify call before clicks
        // point at the right record.
        final DeviceInfo itemListEntity = mItemList.get(position);
        if (holder instanceof NVRViewHolder) {
            NVRViewHolder vh = (NVRViewHolder) holder;
            // Obtain the item root view.
            View root_view = vh.root_view;
            // Obtain the item root layout.
            vh.itemType = mItemType;
            vh.ch_num = itemListEntity.channelNum;
            vh.item_root = (LinearLayout) root_view.findViewById(R.id.item_root);
            vh.offline_cover = root_view.findViewById(R.id.offline_layout);
            vh.tv_offline = (TextView) root_view.findViewById(R.id.tv_offline);
            vh.tv_check_power_tip = (TextView) root_view.findViewById(R.id.tv_check_power_tip);
            vh.tv_devicePosition = (TextView) root_view.findViewById(R.id.tv_devicePosition);
            vh.btn_share = (LinearLayout) root_view.findViewById(R.id.btn_share);
            vh.from_shared_layout = (LinearLayout) root_view.findViewById(R.id.from_shared_layout);
            vh.iv_dev_status = (ImageView) root_view.findViewById(R.id.iv_dev_status);
            // mNvrShare and from_shared_layout are looked up by the same id, so both fields refer
            // to one view.
            vh.mNvrShare = (LinearLayout) root_view.findViewById(R.id.from_shared_layout);
            vh.mExpand = (ImageButton) root_view.findViewById(R.id.btn_expand);
            vh.mBtnMoreNvr = (ImageView) root_view.findViewById(R.id.btn_more_nvr);
            vh.mBtnCloudNvr = (ImageView) root_view.findViewById(R.id.btn_cloud_nvr);
            vh.mBtnCloudLl = (LinearLayout) root_view.findViewById(R.id.btn_cloud_ll);
            /*更多操作按钮*/
            vh.mBtnMoreLl = (LinearLayout) root_view.findViewById(R.id.btn_more_ll);
            vh.mPinToTop = (LinearLayout) root_view.findViewById(R.id.ll_pin_to_top);
            /*通道展开布局*/
            vh.expandableLayoutItem = (ExpandableLayoutItem) root_view.findViewById(R.id.expand_item);
            /*离线遮罩层*/
            vh.rlMaskLayout = (RelativeLayout) root_view.findViewById(R.id.rlMaskLayout);
            vh.llNvrListRootView = (LinearLayout) root_view.findViewById(R.id.llNvrListRootView);

            // A recycled holder still has the previous record's channel cells. Clearing the list
            // and all four rows first keeps cells from piling up and stops old cells from being
            // matched to this record's channels.
            vh.shotScreenViewList.clear();
            LinearLayout fixBoxLayout1 = (LinearLayout) root_view.findViewById(R.id.fix_channel_line1);
            LinearLayout fixBoxLayout2 = (LinearLayout) root_view.findViewById(R.id.fix_channel_line2);
            LinearLayout fixBoxLayout3 = (LinearLayout) root_view.findViewById(R.id.hide_items_line1);
            LinearLayout fixBoxLayout4 = (LinearLayout) root_view.findViewById(R.id.hide_items_line2);
            fixBoxLayout1.removeAllViews();
            fixBoxLayout2.removeAllViews();
            fixBoxLayout3.removeAllViews();
            fixBoxLayout4.removeAllViews();
            /*按键单击监听器的设置以及Tag的设定*/
            vh.mBtnMoreNvr.setOnClickListener(this);
            vh.mBtnCloudNvr.setOnClickListener(this);
            vh.mPinToTop.setOnClickListener(this);
            // The expand button carries the holder itself as tag, not a PositionTag, which is why
            // it gets its own anonymous listener below instead of the adapter.
            vh.mExpand.setTag(vh);
            // 控制通道扩展布局的展开和关闭
            if (itemListEntity.isExpand) {
                if (!vh.expandableLayoutItem.isOpened()) {
                    vh.expandableLayoutItem.showNow();
                }
                vh.mExpand.setImageResource(R.drawable.up_icon);
            } else {
                if (vh.expandableLayoutItem.isOpened()) {
                    vh.expandableLayoutItem.hideNow();
                }
                vh.mExpand.setImageResource(R.drawable.down_icon);
            }

            /*通道数大于0并且nvr下有ipc情况下*/
            int chNum = itemListEntity.channelNum;
            // Cells are built only when there is at least one channel and a non-empty sub-device
            // list; otherwise the four rows stay empty, shotScreenViewList stays empty and the
            // online status loop below does nothing.
            if (chNum > 0 && itemListEntity.subDevicesList != null && itemListEntity.subDevicesList.size() > 0) {
                for (int i = 0; i < chNum; i++) {
                    View fixItemView = LayoutInflater.from(mContext).inflate(R.layout.item_nvr_channel, null, false);
                    SimpleDraweeView imgv_shotScreenShow = (SimpleDraweeView) fixItemView.findViewById(R.id.channel_shotScreenShow);
                    imgv_shotScreenShow.getTag();
                    // A tag of (position, i) makes onClick report the channel index, e.g. the
                    // third cell of row 4 reports pos 4, index 2.
                    imgv_shotScreenShow.setTag(PositionTag.getNew(position, i));
                    if (i < itemListEntity.channelNum) {
                        imgv_shotScreenShow.setOnClickListener(this);
                        // ch_status is read outside the try block and must hold at least
                        // channelNum characters. A '0' shows the placeholder; any other status
                        // looks up the sub-device with the same index.
                        if (itemListEntity.ch_status.charAt(i) == '0') {
                            imgv_shotScreenShow.setImageURI(mEmptyDrawableUri);
                        } else {
                            // An index past the end of subDevicesList, or any other failure, is
                            // caught and printed, and the cell keeps the image from its freshly
                            // inflated layout.
                            try {
                                String uid = itemListEntity.subDevicesList.get(i).uid;
                                if (!TextUtils.isEmpty(uid)) {
                                    File file = VideoThumbCache.getThumbFile(uid);
                                    if (file != null && file.exists()) {
                                        imgv_shotScreenShow.setImageURI(Uri.parse("file://" + file.getAbsolutePath()));
                                    } else {
                                        imgv_shotScreenShow.setImageURI(mEmptyDrawableUri);
                                    }
                                } else {
                                    imgv_shotScreenShow.setImageURI(mEmptyDrawableUri);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        imgv_shotScreenShow.setOnClickListener(null);
                        imgv_shotScreenShow.setImageURI("");
                    }
                    // The label is 1-based: cell i = 0 shows "1".
                    TextView ch_num_text = (TextView) fixItemView.findViewById(R.id.tv_show_ch_num);
                    //nvr设备下的ipc设备在不同的通道号下显示的文字
                    ch_num_text.setText(String.valueOf(i + 1));
                    LinearLayout from_shared_layout = (LinearLayout) fixItemView.findViewById(R.id.from_shared_layout);
                    //nvr设备被共享了
                    if (itemListEntity.sharedByOther) {
                        // For a recorder shared by another user, the shared badge is shown only on
                        // the cell at index 1.
                        if (i == 1) {
                            from_shared_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The first six cells alternate between the two fixed rows, even indexes in
                    // the first and odd in the second; later cells alternate between the two
                    // hidden rows. Example: eight channels put 0, 2 and 4 in row one; 1, 3 and 5
                    // in row two; 6 in hidden row one; and 7 in hidden row two.
                    if (i < 6) {
                        if (i % 2 == 0) {
                            fixBoxLayout1.addView(fixItemView);
                        } else {
                            fixBoxLayout2.addView(fixItemView);
                        }
                    } else {
                        if (i % 2 == 0) {
                            fixBoxLayout3.addView(fixItemView);
                        } else {
                            fixBoxLayout4.addView(fixItemView);
                        }
                    }

                    // Cells are appended in channel order, so the list position of each cell
                    // equals its channel index, which the status loop below relies on.
                    vh.shotScreenViewList.add(fixItemView);
                }
            }

            /*最上面那个的item点击与否*/
            if (itemListEntity.isOnline) {
                //点击展开
                vh.mExpand.setEnabled(true);
                // Online: mask hidden, expand enabled, and the header clickable with index -1.
                // Offline: mask shown, expand disabled, and the header listener removed, though
                // its tag is still set.
                vh.rlMaskLayout.setVisibility(View.GONE);
                vh.item_root.setTag(PositionTag.getNew(position, -1));
                vh.item_root.setOnClickListener(this);
            } else {
                // 不让点击
                vh.mExpand.setEnabled(false);
                vh.rlMaskLayout.setVisibility(View.VISIBLE);
                vh.item_root.setTag(PositionTag.getNew(position, -1));
                vh.item_root.setOnClickListener(null);
            }


            // set expand button listener
            vh.mExpand.setOnClickListener(new View.OnClickListener() {
                // The listener captures this bind's record and reads the holder from the button
                // tag. It flips the record's isExpand flag so the next bind restores the same
                // state through the block above. User taps use show and hideByUser, while binding
                // uses the immediate showNow and hideNow.
                @Override
                public void onClick(View v) {
                    //点击这里的小展开图标控制下面通道的展开
                    NVRViewHolder holder = (NVRViewHolder) v.getTag();
                    DeviceInfo devEntity = itemListEntity;
                    if (holder.expandableLayoutItem != null) {
                        if (holder.expandableLayoutItem.isOpened()) {
                            //收缩展开图标
                            devEntity.isExpand = false;
                            holder.expandableLayoutItem.hideByUser();
                            holder.mExpand.setImageResource(R.drawable.down_icon);
                        } else {
                            devEntity.isExpand = true;
                            holder.expandableLayoutItem.show();
                            holder.mExpand.setImageResource(R.drawable.up_icon);
                        }
                    }
                }
            });
            // The expand button appears only above six channels, the same point at which cells
            // start going into the two hidden rows.
            if (itemListEntity.channelNum > 6) {
                vh.mExpand.setVisibility(View.VISIBLE);
            } else {
                vh.mExpand.setVisibility(View.GONE);
            }
            // In developMode the title line shows the record's password and username joined by "@"
            // over up to two lines instead of the title.
            if (GlobalData.developMode) {
                vh.tv_devicePosition.setMaxLines(2);
                vh.tv_devicePosition.setText(itemListEntity.password + "@" + itemListEntity.username);
            } else {
                // Every branch outside developMode ends with the plain title; the later checks
                // write the same value again.
                vh.tv_devicePosition.setText(itemListEntity.title);
                if (itemListEntity.channelNum <= 1) {
                    vh.tv_devicePosition.setText(itemListEntity.title);
                } else {// multiple ipc.
                    if (itemListEntity.sharedByOther) {
                        vh.tv_devicePosition.setText(itemListEntity.title);
                    }
                }
            }
            // The firmware-upgrade flag switches the more icon to its red variant.
            if (itemListEntity.isFirmWareUpgrade) {
                vh.mBtnMoreNvr.setImageResource(R.drawable.more_actions_red);
            }
            //设置nvr的当前设备在线与否的图标
            if (itemListEntity.isOnline) {
                vh.iv_dev_status.setBackgroundResource(R.drawable.nvr_online);
            } else {
                vh.iv_dev_status.setBackgroundResource(R.drawable.nvr_offline);
            }

            //分享按钮，如果是他人分享则没有分享功能
            if (!itemListEntity.sharedByOther) {
                vh.btn_share.setVisibility(View.VISIBLE);
                vh.btn_share.setOnClickListener(this);
            } else {
                vh.btn_share.setVisibility(View.GONE);
            }
            // The cloud container is hidden with INVISIBLE for every recorder row, so it still
            // takes its space in the layout.
            vh.mBtnCloudLl.setVisibility(View.INVISIBLE);
            // For an online recorder, each cell gets an overlay from its channel status: '1' with
            // a non-empty sub-device uid hides it; '1' with an empty uid, or '0', shows a fixed
            // literal text; '2' shows offline_tip; any other character shows init_tip. Cells
            // beyond the end of ch_status have the overlay hidden.
            if (itemListEntity.isOnline) {
                int item_ch = 0;
                for (View shotScreenView : vh.shotScreenViewList) {
                    int chIndex = vh.shotScreenViewList.indexOf(shotScreenView);
                    // This lookup is not guarded, so subDevicesList must have an entry for every
                    // built cell, which means at least channelNum entries.
                    DeviceManager.Device.SubDevice chEntity = itemListEntity.subDevicesList.get(chIndex);
                    String uid = chEntity.uid;
                    RelativeLayout offline_layout = (RelativeLayout) shotScreenView.findViewById(R.id.ch_offline_layout);
                    TextView Text_offline = (TextView) shotScreenView.findViewById(R.id.ch_tv_offline);
                    TextView power_tip = (TextView) shotScreenView.findViewById(R.id.tv_check_power_tip);
                    // item_ch advances in step with the loop and always equals chIndex, because
                    // the cells were added in channel order.
                    if (item_ch < itemListEntity.ch_status.length()) {
                        char state = itemListEntity.ch_status.charAt(item_ch);
                        switch (state) {
                            //1：在线 0：未添加 2：离线
                            case '0':
                                offline_layout.setVisibility(View.VISIBLE);
                                try {
                                    Text_offline.setText("\u672a\u6dfb\u52a0");
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                                break;
                            case '1':
                                if (!TextUtils.isEmpty(uid)) {
                                    offline_layout.setVisibility(View.GONE);
                                } else {
                                    offline_layout.setVisibility(View.VISIBLE);
                                    Text_offline.setText("\u672a\u6dfb\u52a0");
                                }
                                break;
                            case '2':
                                offline_layout.setVisibility(View.VISIBLE);
                                Text_offline.setText(R.string.offline_tip);
                                break;
                            default:
                                offline_layout.setVisibility(View.VISIBLE);
                                Text_offline.setText(R.string.init_tip);
                                break;
                        }
                    } else {
                        offline_layout.setVisibility(View.GONE);
                    }
                    item_ch++;
                }
            } else {
                for (View shotScreenView : vh.shotScreenViewList) {
                    RelativeLayout offline_layout = (RelativeLayout) shotScreenView.findViewById(R.id.ch_offline_layout);
                    TextView Text_offline = (TextView) shotScreenView.findViewById(R.id.ch_tv_offline);
                    TextView power_tip = (TextView) shotScreenView.findViewById(R.id.tv_check_power_tip);
                    offline_layout.setVisibility(View.VISIBLE);
                    // An offline recorder masks every cell. A loginState still at its initial -999
                    // shows init_tip; any other value, for example 0, shows offline_tip.
                    if (itemListEntity.loginState == -999) {
                        Text_offline.setText(R.string.init_tip);
                    } else {
                        Text_offline.setText(R.string.offline_tip);
                    }
                }

            }

            // The first row hides its pin-to-top control with INVISIBLE, which keeps the spacing
            // equal to that of other rows.
            if (position == 0) {
                vh.mPinToTop.setVisibility(View.INVISIBLE);
            } else {
                vh.mPinToTop.setVisibility(View.VISIBLE);
            }
            // Action codes shared by all three branches: 101 share, 102 more, 103 cloud, 104
            // deploy alarm, 106 two-lens row, 107 pin to top, 108 inactivated 4G. They share the
            // index argument with -1 for a row and 0-based channel numbers, so they stay distinct
            // from channels only while a recorder has fewer than 101 channels.
            vh.btn_share.setTag(PositionTag.getNew(position, 101));
            vh.mBtnMoreNvr.setTag(PositionTag.getNew(position, 102));
            vh.mPinToTop.setTag(PositionTag.getNew(position, 107));
        } else if (holder instanceof IPCViewHolder) {
            // Serves both the large and the small camera layout, so every id looked up below must
            // exist in both; a missing id gives a null field and a NullPointerException at its
            // first use.
            IPCViewHolder vh = (IPCViewHolder) holder;
            // Obtain the item root view.
            View root_view = vh.root_view;
            // Obtain the item root layout.
            vh.itemType = mItemType;
            vh.item_root = (LinearLayout) root_view.findViewById(R.id.item_root);
            /*缩略图*/
            vh.imgv_shotScreenShow = (SimpleDraweeView) root_view.findViewById(R.id.draweeView_shotScreenShow);
            vh.offline_cover = root_view.findViewById(R.id.offline_layout);
            vh.tv_offline = (TextView) root_view.findViewById(R.id.tv_offline);
            vh.tv_check_power_tip = (TextView) root_view.findViewById(R.id.tv_check_power_tip);
            vh.tv_devicePosition = (TextView) root_view.findViewById(R.id.tv_devicePosition);

            vh.iv_dev_status = (ImageView) vh.root_view.findViewById(R.id.iv_dev_status);
            vh.inactivated_layout = (RelativeLayout) vh.root_view.findViewById(R.id.inactivated_layout);
            // The inactivated overlay is reset to GONE on every bind before the 4G block can show
            // it again, so a recycled holder does not keep it from an earlier record.
            vh.inactivated_layout.setVisibility(View.GONE);
            vh.btn_deploy_alarm = (LinearLayout) vh.root_view.findViewById(R.id.btn_deploy_alarm);
            /*pin to top*/
            vh.llPinToTop = (LinearLayout) vh.root_view.findViewById(R.id.ll_pin_to_top);
            vh.btn_deploy_alarm_img = (ResizableImageView) vh.root_view.findViewById(R.id.btn_deploy_alarm_img);
            vh.btn_share = (LinearLayout) vh.root_view.findViewById(R.id.btn_share);
            vh.btn_share_img = (ResizableImageView) vh.root_view.findViewById(R.id.btn_share_img);
            vh.btn_pin_to_top = (ResizableImageView) vh.root_view.findViewById(R.id.btn_pin_to_top);
            vh.btn_cloud = (LinearLayout) vh.root_view.findViewById(R.id.btn_cloud);
            vh.btn_cloud_img = (ResizableImageView) vh.root_view.findViewById(R.id.btn_cloud_img);
            vh.btn_more = (LinearLayout) vh.root_view.findViewById(R.id.btn_more);
            vh.more_actions = (ResizableImageView) vh.root_view.findViewById(R.id.more_actions);
            vh.from_shared_layout = (LinearLayout) vh.root_view.findViewById(R.id.from_shared_layout);
            // The row starts with index -1; an inactive 4G device later has both the tag and the
            // listener replaced with code 108.
            vh.item_root.setTag(PositionTag.getNew(position, -1));
            vh.item_root.setOnClickListener(this);
            vh.btn_pin_to_top.setOnClickListener(this);
            vh.more_actions.setImageResource(R.drawable.more_actions);
            // The deploy-alarm button appears only for an online device with monitorMode 0 (enable
            // icon) or 1 (disable icon). The default -1, any other value, or an offline device
            // hides it.
            if (itemListEntity.isOnline) {
                if (itemListEntity.monitorMode == 0) {
                    vh.btn_deploy_alarm.setVisibility(View.VISIBLE);
                    vh.btn_deploy_alarm.setOnClickListener(this);
                    vh.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_enable);
                } else if (itemListEntity.monitorMode == 1) {
                    vh.btn_deploy_alarm.setVisibility(View.VISIBLE);
                    vh.btn_deploy_alarm.setOnClickListener(this);
                    vh.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_disable);
                } else {
                    vh.btn_deploy_alarm.setVisibility(View.GONE);
                }
            } else {
                vh.btn_deploy_alarm.setVisibility(View.GONE);
            }
            SimpleDraweeView imgv_shotScreenShow = vh.imgv_shotScreenShow;
            // With a non-empty uid the cached thumbnail file is used if it exists, otherwise the
            // placeholder; with an empty uid no image call is made.
            if (!TextUtils.isEmpty(itemListEntity.uid)) {
                File file = VideoThumbCache.getThumbFile(itemListEntity.uid);
                if (file != null && file.exists()) {
                    imgv_shotScreenShow.setImageURI(Uri.parse("file://" + file.getAbsolutePath()));
                } else {
                    imgv_shotScreenShow.setImageURI(mEmptyDrawableUri);
                }
            }
            // Only multi-channel records shared by others get a bracketed prefix. Example: a
            // shared record titled Door with channelNum 2 shows "[" + the from_shared string +
            // "]Door".
            if (GlobalData.developMode) {
                vh.tv_devicePosition.setMaxLines(2);
                vh.tv_devicePosition.setText(itemListEntity.password + "@" + itemListEntity.username);
            } else {
                vh.tv_devicePosition.setText(itemListEntity.title);
                if (itemListEntity.channelNum <= 1) {
                    vh.tv_devicePosition.setText(itemListEntity.title);
                } else {// multiple ipc.
                    if (itemListEntity.sharedByOther) {
                        String shared_text = mContext.getString(R.string.from_shared);
                        vh.tv_devicePosition.setText("[" + shared_text + "]" + itemListEntity.title);
                    } else {
                        vh.tv_devicePosition.setText(itemListEntity.title);
                    }
                }
            }
            // The firmware-upgrade flag switches the more icon to its red variant.
            if (itemListEntity.isFirmWareUpgrade) {
                vh.more_actions.setImageResource(R.drawable.more_actions_red);
            }
            // 0:ipc  1:wifi  2:4G
            //显示设备在线与否的状态图标
            if (itemListEntity.netWorkType == 0) {
                // netWorkType picks the icon family: 0 plain online or offline icons, 1 wifi
                // strength bars, 2 4G bars with an activation overlay, and any other value,
                // including the default -99, generic icons.
                if (itemListEntity.isOnline) {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.ipc_online);
                } else {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.ipc_offline);
                }
            } else if (itemListEntity.netWorkType == 1) {
                if (itemListEntity.isOnline) {
                    // Positive quality values use one scale: 1–10 gives one bar, 11–30 two, 31–50
                    // three, and above 50 four. For example, 25 gives two bars.
                    if (itemListEntity.wifiQuality > 0) {
                        if (itemListEntity.wifiQuality <= 10) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_one);
                        } else if (itemListEntity.wifiQuality <= 30) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_two);
                        } else if (itemListEntity.wifiQuality <= 50) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    } else {
                        // Zero and negative values use a second scale: -88 or lower gives one bar,
                        // -87 to -77 two, -76 to -55 three, and above -55, including 0, four. For
                        // example, -60 gives three bars, and the default -99 gives one.
                        if (itemListEntity.wifiQuality <= -88) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_one);
                        } else if (itemListEntity.wifiQuality <= -77) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_two);
                        } else if (itemListEntity.wifiQuality <= -55) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    }
                } else {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_offline);
                }
            } else if (itemListEntity.netWorkType == 2) {
                if (itemListEntity.isOnline) {
                    // An online 4G device that is not activated shows the overlay and retags both
                    // it and the row with 108, so taps on either report 108 instead of -1.
                    if (!itemListEntity.isActiveG4) {
                        vh.inactivated_layout.setVisibility(View.VISIBLE);
                        vh.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                        vh.inactivated_layout.setOnClickListener(this);
                        vh.item_root.setTag(PositionTag.getNew(position, 108));
                        vh.item_root.setOnClickListener(this);
                    }
                    // 4G bars: below 50 gives one bar, 51–64 two, 66–77 three, 79–88 four, and
                    // other values five; for example, 70 gives three and 95 gives five.
                    if (itemListEntity.wifiQuality < 50) {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_one);
                    } else if (itemListEntity.wifiQuality >= 51 && itemListEntity.wifiQuality < 65) {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_two);
                    } else if (itemListEntity.wifiQuality >= 66 && itemListEntity.wifiQuality < 78) {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_three);
                    } else if (itemListEntity.wifiQuality >= 79 && itemListEntity.wifiQuality < 89) {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_four);
                    } else {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_five);
                    }
                } else {
                    // When offline and not activated, the overlay is set INVISIBLE rather than
                    // VISIBLE, but the row and overlay are still tagged 108 with the adapter as
                    // listener.
                    if (!itemListEntity.isActiveG4) {
                        vh.inactivated_layout.setVisibility(View.INVISIBLE);
                        vh.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                        vh.inactivated_layout.setOnClickListener(this);
                        vh.item_root.setTag(PositionTag.getNew(position, 108));
                        vh.item_root.setOnClickListener(this);
                    }
                    vh.iv_dev_status.setBackgroundResource(R.drawable.g4_offline);
                }
            } else {
                if (itemListEntity.isOnline) {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
                } else {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
                }
            }
            // Same first-row rule as the recorder branch: the pin control is hidden on position 0.
            if (position == 0) {
                vh.llPinToTop.setVisibility(View.INVISIBLE);
            } else {
                vh.llPinToTop.setVisibility(View.VISIBLE);
            }
            //分享按钮，如果是他人分享则没有分享功能
            //设备已经被别人共享了，则不显示云存储图标。
            if (!itemListEntity.sharedByOther) {
                // On an own device the share button is shown and the shared badge hidden. The
                // cloud button is first hidden, with its listener attached ahead of time, and the
                // checks below decide whether it reappears.
                vh.btn_share.setVisibility(View.VISIBLE);
                vh.btn_share.setOnClickListener(this);
                vh.from_shared_layout.setVisibility(View.GONE);
                vh.btn_cloud.setVisibility(View.GONE);
                vh.btn_cloud.setOnClickListener(this);

                // A purchased cloud plan shows the cloud button with the "ok" icon.
                if (itemListEntity.isBuyCloudStorage) {
                    vh.btn_cloud_img.setImageResource(R.drawable.btn_cloud_ok);
                    vh.btn_cloud.setVisibility(View.VISIBLE);
                } else {
                    // && binds tighter than ||. Without a purchase, the plain cloud icon appears
                    // when neither isQuectelSimCardSupport nor supprotG4 is set; if either flag is
                    // true, the button stays hidden.
                    if (!itemListEntity.isQuectelSimCardSupport && !itemListEntity.supprotG4 || itemListEntity.sharedByOther) {
                        vh.btn_cloud.setVisibility(View.VISIBLE);
                        vh.btn_cloud_img.setImageResource(R.drawable.btn_cloud);
                    } else {
                        vh.btn_cloud.setVisibility(View.GONE);
                    }
                }
            } else {// If the device is from shared, it will be invisible.
                // A device shared by another user shows the shared badge and hides both the cloud
                // and share buttons.
                vh.from_shared_layout.setVisibility(View.VISIBLE);
                vh.btn_cloud.setVisibility(View.GONE);
                vh.btn_share.setVisibility(View.GONE);
            }
            // Any model string containing "E11" hides the cloud button whatever was decided above;
            // devModel must be non-null, and its default is "".
            if (itemListEntity.devModel.contains("E11")) {
                vh.btn_cloud.setVisibility(View.GONE);
            }

            vh.btn_more.setOnClickListener(this);
            vh.more_actions.setOnClickListener(this);
            // Exceptions while filling the offline cover are printed, and the bind continues.
            try {
                if (itemListEntity.isOnline) {
                    vh.offline_cover.setVisibility(View.GONE);
                } else {
                    // loginState still at -999 shows init_tip and hides the extra line. Otherwise
                    // offline_tip is shown with devOfflineTime as the extra line, which is made
                    // visible only in large mode.
                    if (itemListEntity.loginState == -999) {
                        vh.tv_offline.setText(R.string.init_tip);
                        vh.tv_check_power_tip.setVisibility(View.GONE);
                    } else {
                        vh.tv_offline.setText(R.string.offline_tip);
                        vh.tv_check_power_tip.setText(itemListEntity.devOfflineTime);
                        if (mItemType == ITEM_TYPE_LARGE) {
                            vh.tv_check_power_tip.setVisibility(View.VISIBLE);
                        }
                    }
                    vh.offline_cover.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tags go on last, after every visibility change; more_actions and btn_more share code
            // 102.
            vh.btn_share.setTag(PositionTag.getNew(position, 101));
            vh.btn_more.setTag(PositionTag.getNew(position, 102));
            vh.more_actions.setTag(PositionTag.getNew(position, 102));
            vh.btn_cloud.setTag(PositionTag.getNew(position, 103));
            vh.btn_deploy_alarm.setTag(PositionTag.getNew(position, 104));
            vh.btn_pin_to_top.setTag(PositionTag.getNew(position, 107));
        } else if (holder instanceof GunBallViewHolder) {
            // Filled from the same record fields as the camera branch, with these differences: two
            // thumbnails, row index 106, share gated by share_support, and no cloud visibility
            // logic beyond the model check.
            GunBallViewHolder vh = (GunBallViewHolder) holder;
            // Obtain the item root view.
            View root_view = vh.root_view;
            // Obtain the item root layout.
            vh.itemType = mItemType;
            vh.item_root = (LinearLayout) root_view.findViewById(R.id.item_root);
            /*缩略图*/
            vh.imgv_shotScreenShow = (SimpleDraweeView) root_view.findViewById(R.id.draweeView_shotScreenShow);
            vh.imgv_shotScreenShow1 = (SimpleDraweeView) root_view.findViewById(R.id.draweeView_shotScreenShow1);
            vh.offline_cover = root_view.findViewById(R.id.offline_layout);
            vh.tv_offline = (TextView) root_view.findViewById(R.id.tv_offline);
            vh.tv_check_power_tip = (TextView) root_view.findViewById(R.id.tv_check_power_tip);
            vh.tv_devicePosition = (TextView) root_view.findViewById(R.id.tv_devicePosition);

            vh.iv_dev_status = (ImageView) vh.root_view.findViewById(R.id.iv_dev_status);
            vh.inactivated_layout = (RelativeLayout) vh.root_view.findViewById(R.id.inactivated_layout);
            vh.inactivated_layout.setVisibility(View.GONE);
            vh.llPinToTop = (LinearLayout) vh.root_view.findViewById(R.id.ll_pin_to_top);
            vh.btn_deploy_alarm = (LinearLayout) vh.root_view.findViewById(R.id.btn_deploy_alarm);
            vh.btn_deploy_alarm_img = (ResizableImageView) vh.root_view.findViewById(R.id.btn_deploy_alarm_img);
            vh.btn_share = (LinearLayout) vh.root_view.findViewById(R.id.btn_share);
            vh.btn_share_img = (ResizableImageView) vh.root_view.findViewById(R.id.btn_share_img);
            vh.btn_pin_to_top = (ResizableImageView) vh.root_view.findViewById(R.id.btn_pin_to_top);
            vh.more_actions = (ResizableImageView) vh.root_view.findViewById(R.id.more_actions);
            vh.btn_cloud = (LinearLayout) vh.root_view.findViewById(R.id.btn_cloud);
            vh.btn_cloud_img = (ResizableImageView) vh.root_view.findViewById(R.id.btn_cloud_img);
            vh.btn_more = (LinearLayout) vh.root_view.findViewById(R.id.btn_more);
            vh.from_shared_layout = (LinearLayout) vh.root_view.findViewById(R.id.from_shared_layout);
            // The whole row reports 106, not -1, so the listener can tell two-lens row taps from
            // camera row taps. An inactive 4G device later replaces it with 108.
            vh.item_root.setTag(PositionTag.getNew(position, 106));
            vh.item_root.setOnClickListener(this);
            vh.btn_pin_to_top.setOnClickListener(this);
            vh.more_actions.setOnClickListener(this);
            // Same developMode rule as above. Outside it, a shared multi-channel record shows the
            // plain title when isGunBall is set and gets the bracketed shared prefix otherwise.
            if (GlobalData.developMode) {
                vh.tv_devicePosition.setMaxLines(2);
                vh.tv_devicePosition.setText(itemListEntity.password + "@" + itemListEntity.username);
            } else {
                vh.tv_devicePosition.setText(itemListEntity.title);
                if (itemListEntity.channelNum <= 1) {
                    vh.tv_devicePosition.setText(itemListEntity.title);
                } else {// multiple ipc.
                    if (itemListEntity.sharedByOther) {
                        if (itemListEntity.isGunBall){
                            vh.tv_devicePosition.setText(itemListEntity.title);
                        }else {
                            String shared_text = mContext.getString(R.string.from_shared);
                            vh.tv_devicePosition.setText("[" + shared_text + "]" + itemListEntity.title);
                        }
                    } else {
                        vh.tv_devicePosition.setText(itemListEntity.title);
                    }
                }
            }
            SimpleDraweeView imgv_shotScreenShow = vh.imgv_shotScreenShow;
            SimpleDraweeView imgv_shotScreenShow1 = vh.imgv_shotScreenShow1;
            // Thumbnails are loaded only when the record has exactly two sub-devices: entry 0
            // feeds the first view and entry 1 the second. A missing file skips that view, and
            // this branch sets no placeholder.
            if (itemListEntity.subDevicesList != null && itemListEntity.subDevicesList.size() == 2) {
                File file = VideoThumbCache.getThumbFile(itemListEntity.subDevicesList.get(0).uid);
                File file1 = VideoThumbCache.getThumbFile(itemListEntity.subDevicesList.get(1).uid);

                if (file != null && file.exists()) {
                    imgv_shotScreenShow.setImageURI(Uri.parse("file://" + file.getAbsolutePath()));
                    Log.d(TAG, "onBindViewHolder: ----3----");
                }
                if (file1 != null && file1.exists()) {
                    imgv_shotScreenShow1.setImageURI(Uri.parse("file://" + file1.getAbsolutePath()));
                    Log.d(TAG, "onBindViewHolder: ----4----");
                }
            }

            // The firmware-upgrade flag switches the more icon to its red variant.
            if (itemListEntity.isFirmWareUpgrade) {
                vh.more_actions.setImageResource(R.drawable.more_actions_red);
            }
            // 0:ipc  1:wifi  2:4G
            //显示设备在线与否的状态图标
            if (itemListEntity.netWorkType == 0) {
                // The status-icon block repeats the camera branch's thresholds and 108 retagging
                // exactly, so a change to either copy needs the same change in the other.
                if (itemListEntity.isOnline) {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.ipc_online);
                } else {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.ipc_offline);
                }
            } else if (itemListEntity.netWorkType == 1) {
                if (itemListEntity.isOnline) {
                    if (itemListEntity.wifiQuality > 0) {
                        if (itemListEntity.wifiQuality <= 10) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_one);
                        } else if (itemListEntity.wifiQuality <= 30) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_two);
                        } else if (itemListEntity.wifiQuality <= 50) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    } else {
                        if (itemListEntity.wifiQuality <= -88) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_one);
                        } else if (itemListEntity.wifiQuality <= -77) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_two);
                        } else if (itemListEntity.wifiQuality <= -55) {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    }
                } else {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.wifi_offline);
                }
            } else if (itemListEntity.netWorkType == 2) {
                if (itemListEntity.isOnline) {
                    if (!itemListEntity.isActiveG4) {
                        vh.inactivated_layout.setVisibility(View.VISIBLE);
                        vh.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                        vh.inactivated_layout.setOnClickListener(this);
                        vh.item_root.setTag(PositionTag.getNew(position, 108));
                        vh.item_root.setOnClickListener(this);
                    }
                    if (itemListEntity.wifiQuality < 50) {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_one);
                    } else if (itemListEntity.wifiQuality >= 51 && itemListEntity.wifiQuality < 65) {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_two);
                    } else if (itemListEntity.wifiQuality >= 66 && itemListEntity.wifiQuality < 78) {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_three);
                    } else if (itemListEntity.wifiQuality >= 79 && itemListEntity.wifiQuality < 89) {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_four);
                    } else {
                        vh.iv_dev_status.setBackgroundResource(R.drawable.g4_online_five);
                    }
                } else {
                    if (!itemListEntity.isActiveG4) {
                        vh.inactivated_layout.setVisibility(View.INVISIBLE);
                        vh.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                        vh.inactivated_layout.setOnClickListener(this);
                        vh.item_root.setTag(PositionTag.getNew(position, 108));
                        vh.item_root.setOnClickListener(this);
                    }
                    vh.iv_dev_status.setBackgroundResource(R.drawable.g4_offline);
                }
            } else {
                if (itemListEntity.isOnline) {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
                } else {
                    vh.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
                }
            }
            //show or hide share button.
            if (itemListEntity.share_support && !itemListEntity.sharedByOther) {
                // Unlike the camera branch, sharing also requires share_support, so a device that
                // lacks it hides the share button even when it is the user's own.
                vh.btn_share.setVisibility(View.VISIBLE);
                vh.btn_share.setOnClickListener(this);
            } else {
                vh.btn_share.setVisibility(View.GONE);
            }
            //show deployment alarm.
            try {
                // Same monitorMode rule as the camera branch (0 enable, 1 disable, otherwise
                // hidden), with exceptions printed instead of thrown.
                if (itemListEntity.isOnline) {
                    if (itemListEntity.monitorMode == 0) {
                        vh.btn_deploy_alarm.setVisibility(View.VISIBLE);
                        vh.btn_deploy_alarm.setOnClickListener(this);
                        vh.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_enable);
                    } else if (itemListEntity.monitorMode == 1) {
                        vh.btn_deploy_alarm.setVisibility(View.VISIBLE);
                        vh.btn_deploy_alarm.setOnClickListener(this);
                        vh.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_disable);
                    } else {
                        vh.btn_deploy_alarm.setVisibility(View.GONE);
                    }
                } else {
                    vh.btn_deploy_alarm.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The first row hides its pin-to-top control.
            if (position == 0) {
                vh.llPinToTop.setVisibility(View.INVISIBLE);
            } else {
                vh.llPinToTop.setVisibility(View.VISIBLE);
            }


            // In this branch the cloud button is changed only to hide it for "E11" models.
            if (itemListEntity.devModel.contains("E11")) {
                vh.btn_cloud.setVisibility(View.GONE);
            }
            vh.btn_more.setOnClickListener(this);
            // Same offline cover rule as the camera branch, except the extra line is never set
            // visible here.
            try {
                if (itemListEntity.isOnline) {
                    vh.offline_cover.setVisibility(View.GONE);
                } else {
                    if (itemListEntity.loginState == -999) {
                        vh.tv_offline.setText(R.string.init_tip);
                        vh.tv_check_power_tip.setVisibility(View.GONE);
                    } else {
                        vh.tv_offline.setText(R.string.offline_tip);
                        vh.tv_check_power_tip.setText(itemListEntity.devOfflineTime);
                    }
                    vh.offline_cover.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The shared badge follows sharedByOther directly.
            if (itemListEntity.sharedByOther) {
                vh.from_shared_layout.setVisibility(View.VISIBLE);
            } else {
                vh.from_shared_layout.setVisibility(View.GONE);
            }
            // The same action codes as the camera branch, so the listener handles both row kinds
            // alike.
            vh.btn_share.setTag(PositionTag.getNew(position, 101));
            vh.btn_more.setTag(PositionTag.getNew(position, 102));
            vh.more_actions.setTag(PositionTag.getNew(position, 102));
            vh.btn_cloud.setTag(PositionTag.getNew(position, 103));
            vh.btn_deploy_alarm.setTag(PositionTag.getNew(position, 104));
            vh.btn_pin_to_top.setTag(PositionTag.getNew(position, 107));
        }
    }


    // The holder of IPC.
    static class IPCViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the root view is set at construction; every other field stays null until
         * onBindViewHolder fills it on each bind.
         */
        View root_view;
        ExpandableLayoutItem expandableLayoutItem;
        LinearLayout item_root;
        SimpleDraweeView imgv_shotScreenShow;
        RelativeLayout offline_cover;
        TextView tv_offline;
        TextView tv_check_power_tip;
        TextView tv_devicePosition;
        ImageView iv_dev_status;
        ImageButton mExpand;
        RelativeLayout inactivated_layout;
        LinearLayout btn_deploy_alarm;
        ResizableImageView btn_deploy_alarm_img;
        /*Pin to top*/
        LinearLayout llPinToTop;
        LinearLayout btn_share;
        ResizableImageView btn_share_img;
        LinearLayout btn_more;
        LinearLayout btn_cloud;
        ResizableImageView btn_cloud_img;
        LinearLayout from_shared_layout;
        ResizableImageView btn_pin_to_top;
        ResizableImageView more_actions;
        int itemType;

        public IPCViewHolder(View itemView) {
            super(itemView);
            root_view = itemView;
        }
    }

    //The holder of NVR.
    static class NVRViewHolder extends RecyclerView.ViewHolder {
        /**
         * item的根布局
         */
        View root_view;

        /**
         * Like the other holder fields, filled from the root view on each bind rather than once at
         * creation.
         */
        LinearLayout item_root;

        /**
         * 离线覆盖层
         */
        RelativeLayout offline_cover;

        /**
         * 离线提示文字
         */
        TextView tv_offline;

        /**
         * 检测电源提示
         */
        TextView tv_check_power_tip;
        /**
         * item的title
         */
        TextView tv_devicePosition;
        /**
         * Refers to the same view as from_shared_layout, because both come from one id.
         */
        LinearLayout mNvrShare;

        /**
         * item的share菜单按钮
         */
        LinearLayout btn_share;
        LinearLayout btn_more;
        /**
         * The more and cloud icons of a recorder row; the more icon reports code 102.
         */
        ImageView mBtnMoreNvr;
        LinearLayout mBtnMoreLl;
        ImageView mBtnCloudNvr;
        LinearLayout mBtnCloudLl;
        /**
         * The pin-to-top container; the row at position 0 hides it, and the others report code
         * 107.
         */
        LinearLayout mPinToTop;
        /**
         * item的from_shared_layout
         */
        LinearLayout from_shared_layout;
        ImageView iv_dev_status;
        ImageButton mExpand;
        ExpandableLayoutItem expandableLayoutItem;
        /**
         * 离线遮罩层
         */
        RelativeLayout rlMaskLayout;
        /**
         * The per-channel cells built on each bind are kept in shotScreenViewList, whose order
         * matches the channel index.
         */
        LinearLayout llNvrListRootView;
        /**
         * existed channel
         */
        LinkedList<View> shotScreenViewList = new LinkedList<>();

        int itemType;
        /**
         * Channel count copied from the record at the last bind.
         */
        int ch_num;

        public NVRViewHolder(View itemView) {
            super(itemView);
            root_view = itemView;
        }
    }

    //The holder of GunBall.
    static class GunBallViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the root view is set at construction; the other fields are filled on each bind.
         */
        View root_view;
        LinearLayout item_root;//大的item
        SimpleDraweeView imgv_shotScreenShow;
        SimpleDraweeView imgv_shotScreenShow1;
        RelativeLayout offline_cover; //离线提示
        TextView tv_offline; //离线提示文字
        TextView tv_check_power_tip; //设备掉线时间
        TextView tv_devicePosition; //设备名字
        ImageView iv_dev_status; //网络质量标识
        RelativeLayout inactivated_layout; //未激活
        LinearLayout llPinToTop; //Pin to top button
        ResizableImageView btn_pin_to_top;
        LinearLayout btn_deploy_alarm;//部署
        ResizableImageView btn_deploy_alarm_img;
        LinearLayout btn_share;//共享
        ResizableImageView btn_share_img;//共享图标
        LinearLayout btn_more;//更多
        ResizableImageView more_actions;//更多
        LinearLayout btn_cloud;//云存储
        ResizableImageView btn_cloud_img;//云存储
        LinearLayout from_shared_layout;//共享图标
        /**
         * Declared for the two-lens holder but not assigned by the binding code.
         */
        ImageButton mExpand;
        ExpandableLayoutItem expandableLayoutItem;
        int itemType;

        public GunBallViewHolder(View itemView) {
            super(itemView);
            root_view = itemView;
        }
    }

    /**
     * A pair stored as a View tag. pos is the adapter position at bind time, and index is -1 for a
     * row, a 0-based channel number for a recorder cell, or an action code from 101 to 108.
     */
    private static class PositionTag {
        int pos;
        int index;

        PositionTag(int pos, int index) {
            this.pos = pos;
            this.index = index;
        }

        /**
         * Returns a new instance on every call, so each tagged view holds its own pair.
         */
        static PositionTag getNew(int pos, int index) {
            return new PositionTag(pos, index);
        }
    }

    /**
     * Set once in the constructor and read by onClick without a null check.
     */
    OnClickListener mListener;

    /**
     * 设备item中控件的点击回调
     */
    public interface OnClickListener {
        /**
         * 设备item的子控件点击回调
         *
         * @param view  当前子控件的view
         * @param pos   当前设备在列表中的位置
         * @param index 通道索引或控件类型
         */
        void onItemClick(View view, int pos, int index);
    }

    /**
     * Every view that uses the adapter as listener must carry a PositionTag: a missing tag throws
     * a NullPointerException, and another tag type throws a ClassCastException. This is why the
     * expand button, tagged with its holder, has a separate listener.
     */
    @Override
    public void onClick(View v) {
        PositionTag positionTag = (PositionTag) v.getTag();
        mListener.onItemClick(v, positionTag.pos, positionTag.index);
    }

    /**
     * 显示在设备列表中的单个item的数据
     */
    public static class DeviceInfo implements Serializable {

        /**
         * 设备的主uid
         */
        public String uid = "";
        /**
         * 在线与否
         */
        public boolean isOnline = false;
        /**
         * 登录状态，-999为初始状态
         */
        public int loginState = -999;
        /**
         * 缩略图路径
         */
        public String thumbnailPath = "";
        /**
         * 设备名称
         */
        public String title = "";
        /**
         * 设备用户名称
         */
        public String username = "";
        /**
         * 设备登陆密码
         */
        public String password = "";
        /**
         * 是否支持设备侦测
         */
        public boolean alarm_support = false;
        /**
         * 是否支持共享
         */
        public boolean share_support = false;
        /**
         * 是否被别的用户共享
         */
        public boolean sharedByOther = false;
        /**
         * 是否已经购买云存储，如果购买则表现为已勾选
         */
        public boolean isBuyCloudStorage = false;
        /**
         * 设备侦测状态标识
         */
        public int monitorMode = -1;
        /**
         * 如果是NVR设备, 是否显示红点
         */
        public boolean alarmNotifyShow = false;
        /**
         * 是否是NVR设备
         */
        public boolean isNVR = false;
        /**
         * 是否为双目设备
         */
        public boolean isGunBall = false;
        /**
         * 通道数量(默认为1)
         */
        public int channelNum = 1;
        /**
         * 各通道状态
         */
        public String ch_status = "";
        /**
         * sim卡号iccid
         */
        public String iccid = "";
        /**
         * iot唯一标识
         */
        public String iotId = "";
        /**
         * 是否支持移远SIM卡
         */
        public boolean isQuectelSimCardSupport = false;
        /**
         * 是否支持4G
         */
        public boolean supprotG4 = false;
        /**
         * wifi信号
         */
        public int wifiQuality = -99;
        /**
         * 网络类型
         */
        public int netWorkType = -99;
        /**
         * 是否有固件升级
         */
        public boolean isFirmWareUpgrade = false;
        /**
         * 序列号
         */
        public String serialNum = "";
        /**
         * 设备型号
         **/
        public String devModel = "";
        /**
         * 回音消除开关转态
         */
        public int echoCancellation = -99;
        /**
         * tf卡状态
         */
        public int tfStatus = -99;
        /**
         * 补光灯开关状态
         */
        public int ledSwitch = -99;
        /**
         * 温湿度
         */
        public int tempHumidity = -99;
        /**
         * voc
         */
        public int voc = -99;
        /**
         * 云台巡航开关状态
         */
        public int cruisesSwitch = -99;
        /**
         * Starts at -99 like the other integer status fields.
         */
        public int pdTracking = -99;
        public int areaScanning = -99;
        /**
         * 布放撤防设置开关状态
         */
        public int guardPosition = -99;
        /**
         * 云台雨刷
         */
        public boolean wiper = false;
        /**
         * 除霾设置开关状态
         */
        public boolean dfog = false;
        /**
         * SIM 状态
         */
        public String iccidStatus = "";
        /**
         * ptz归位
         */
        public boolean ptzRestore = false;
        /**
         * 可用流量
         */
        public int work4gCard = -99;
        /**
         * 物联网端用户上传设备跟踪开关指令
         */
        public int trackHumanSwitch = -99;
        /**
         * 物联网端用户上传两路枪球联动模式 01代表联动 02代表跟踪（系统补光）03代表跟踪（最佳效果）04代表跟踪（运动）
         */
        public int gunballTrackMode = -99;
        /**
         * 枪球支持的功能集合
         **/
        public String gunBallCaps = "";
        /**
         * Not read by this adapter; the inactivated overlay is driven by isActiveG4.
         */
        public boolean isInActive = false;
        /**
         * NVR通道列表是否展开
         */
        public boolean isExpand = false;
        /**
         * PTZ校准
         */
        public int ptzCalibration = -99;
        /**
         * 设备断开连接的时间
         */
        public String devOfflineTime = "";
        /**
         * 是否激活4G
         */
        public boolean isActiveG4 = true;
        /**
         * caps
         */
        public String ipcCapsStr = "";

        /**
         * Null by default, unlike the other fields, so the binding code checks for null before
         * use. List order matters: entry i backs recorder channel i, and entries 0 and 1 back the
         * two lens thumbnails.
         */
        public LinkedList<DeviceManager.Device.SubDevice> subDevicesList; //子设备列表

        /**
         * Lists fields only up to guardPosition, plus isExpand. supprotG4, isFirmWareUpgrade,
         * devOfflineTime, isActiveG4, subDevicesList and the other later fields are left out.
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
