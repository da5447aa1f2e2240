/*
 * Turns P2pLanSearchFragment.LanDevice entries into SettingsItem rows. Each row shows the device
 * name, the IP address and gid on two lines, an NVR or camera icon, and an "added" marker for
 * devices the user added before. A root click comes back through onRootClick, which reads the
 * position from the clicked view's tag and passes it to the OnItemClick1Listener given at
 * construction.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.lan_live_player.P2pLanSearchFragment;

import java.util.List;

public class LanDeviceListAdapter extends BaseAdapter implements View.OnClickListener, SettingsItem.OnRootClickListener {

    private static final String TAG = "HomeDeviceListAdapter";

    private Context mContext;

    private List<P2pLanSearchFragment.LanDevice> mItemList;

    /**
     * The listener must be non-null, because onRootClick calls it without a check.
     */
    public LanDeviceListAdapter(Context mContext, List<P2pLanSearchFragment.LanDevice> mItemList, OnItemClick1Listener listener){
        this.mContext = mContext;
        this.mItemList = mItemList;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return mItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        P2pLanSearchFragment.LanDevice deviceInfo = mItemList.get(i);

        SettingsItem settingsItem;
        // A new SettingsItem is built only when nothing is recycled, and the current position i is
        // handed to setOnRootClickListener at that point. A recycled view is cast straight to
        // SettingsItem, so this adapter only works with views it created itself.
        if(view == null) {
            settingsItem = new SettingsItem(mContext);
            settingsItem.initMine(R.drawable.camera_default,"", "",true).setRootPaddingTopBottom(8,8).setOnRootClickListener(this, i);
            settingsItem.setLeftIconSize(32,32);
            settingsItem.setDividerBottomHeight(0.8f);
            settingsItem.setDividerBottomColor(R.color.white_back_splitter);
            // This call comes after the chained setRootPaddingTopBottom(8,8), so the padding ends
            // up at 14 top and bottom.
            settingsItem.setRootPaddingTopBottom(14, 14);
        } else {
            settingsItem = (SettingsItem)view;
        }

        // If any binding step throws, the stack trace is printed and the row is still returned
        // with whatever was set before the failure.
        try{
            settingsItem.setTextContent(deviceInfo.mDevName);
            settingsItem.setSubTextContent(deviceInfo.ipAddr+"\n"+deviceInfo.mGid );

            if(deviceInfo.isAddedByUserBefore) {
                settingsItem.showArrow(false);
            } else {
                settingsItem.showArrow(true);
            }

            // A previously added device gets the tip_added text on the right and is made
            // non-clickable. Other rows get an empty right text, so a recycled row does not keep
            // the marker.
            if (deviceInfo.isAddedByUserBefore){
                settingsItem.setRightText(mContext.getString(R.string.tip_added));
                settingsItem.setClickable(false);
            } else {
                settingsItem.setRightText("");
            }

            // Any type name containing "NVS-NVR" gets the NVR icon. A null or empty name, or any
            // other name, gets the camera icon.
            if (!TextUtils.isEmpty(deviceInfo.devTypeName) && deviceInfo.devTypeName.contains("NVS-NVR")){
                settingsItem.setLeftIcon(R.drawable.nvr_default);
            } else {
                settingsItem.setLeftIcon(R.drawable.camera_default);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return  settingsItem;
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnItemClick1Listener {
        void OnItemClick1(int position);
    }

    private OnItemClick1Listener mListener;

    /**
     * The tag is cast to int, so whatever SettingsItem stores as the tag must be an Integer
     * position.
     */
    @Override
    public void onRootClick(View v) {
        Log.d(TAG, "click pos:" + (int)v.getTag());
        mListener.OnItemClick1((int)v.getTag());
    }
}
