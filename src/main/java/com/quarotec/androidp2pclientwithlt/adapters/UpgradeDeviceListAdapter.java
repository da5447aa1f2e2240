/*
 * Displays LAN devices in a list whose rows show identity, firmware text, a status line and a
 * selection checkbox. getView reuses a recycled row when its tag holds a ViewHolder and inflates a
 * new one otherwise, then fills the row from one LanUpgradeDevice. The status line comes from
 * upgradeProgress together with isOnline, and failure or offline states are drawn in the warning
 * color. The list is held by reference, so the owner's later changes show on the next redraw.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanUpgradeActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UpgradeDeviceListAdapter extends BaseAdapter {
    private final static String TAG = "RecordFileListAdapter";
    private Context mContext;
    private ViewHolder mHolder;
    private List<LanUpgradeActivity.LanUpgradeDevice> mItemList;

    public UpgradeDeviceListAdapter(Context mContext, List<LanUpgradeActivity.LanUpgradeDevice> iList) {
        this.mContext = mContext;
        this.mItemList = iList;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        LanUpgradeActivity.LanUpgradeDevice iDevice = mItemList.get(i);

        // A new holder is filled only for an inflated row. Otherwise it is replaced by the holder
        // taken from the row's tag.
        mHolder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_of_upgrade_device_list,
                    viewGroup, false);


            mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
            mHolder.tv_sub_title1 = (TextView) view.findViewById(R.id.tv_sub_title1);
            mHolder.id_right_icon = (SimpleDraweeView) view.findViewById(R.id.id_right_icon);

            view.setTag(mHolder);
        } else {
            // A recycled row without a ViewHolder tag is discarded and replaced by a newly
            // inflated row.
            if (!(view.getTag() instanceof ViewHolder)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_of_record_file_list,
                        viewGroup, false);

                mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                mHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
                mHolder.tv_sub_title1 = (TextView) view.findViewById(R.id.tv_sub_title1);
                mHolder.id_right_icon = (SimpleDraweeView) view.findViewById(R.id.id_right_icon);

                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
        }


        mHolder.tv_title.setText("[" + iDevice.sn_str + "] " + iDevice.ipaddr);
        mHolder.tv_sub_title.setText(iDevice.firmwareShowStr);
        // Resets the color on every bind, because a recycled row may still carry the warning color
        // from an offline or failed device.
        mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.black_2));

        // 0 means no upgrade is in progress, so the line shows online or offline status instead of
        // progress.
        if (iDevice.upgradeProgress == 0) {
            if (iDevice.isOnline) {
                mHolder.tv_sub_title1.setText(mContext.getString(R.string.online));
            } else {
                mHolder.tv_sub_title1.setText(mContext.getString(R.string.offline));
                mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.warn_color));
            }
        } else if (iDevice.upgradeProgress > 0 && iDevice.upgradeProgress < 100) {
            // Values 1 to 99 are upload progress. For example, 42 shows the upload string followed
            // by "42%".
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upload) + iDevice.upgradeProgress + "%");
        } else if (iDevice.upgradeProgress == 100) {
            // 100 means the upload is done and the device is upgrading. 101 marks success.
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_running));
        } else if (iDevice.upgradeProgress == 101) {
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_success));
        } else {
            // Every other value, meaning negatives and anything above 101, shows failure in the
            // warning color.
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_fail));
            mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.warn_color));
        }

        // Only the checked flag picks the icon. It does not depend on progress or online state.
        if (!iDevice.checked) {
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        } else {
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        }

        return view;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_sub_title1;
        SimpleDraweeView id_right_icon;
    }
}
