/*
 * Shows LanDeviceListActivity.LanDevice entries as rows: a device name, the IP address with the
 * uid in brackets, a login/online status line, and a check icon driven by the item's checked
 * value. getView follows the usual tag-held ViewHolder pattern: it inflates and tags a row when
 * none is recycled, and reads the holder back from the tag otherwise. setData replaces the list
 * and notifies the list view to redraw.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LanDevicePreviewAdapter extends BaseAdapter {
    private static final String TAG = "RecordFileListAdapter";
    public static int isLine = -1;
    /**
     * Shared field rewritten on every getView; it is only meaningful while one row is being bound.
     */
    LanDeviceListActivity.LanDevice itemListEntity;
    private ViewHolder mHolder;
    private Context mContext;
    private List<LanDeviceListActivity.LanDevice> mItemList;

    public LanDevicePreviewAdapter(Context context, List<LanDeviceListActivity.LanDevice> itemList) {
        this.mContext = context;
        this.mItemList = itemList;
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
        Log.d(TAG, "getView " + i);
        itemListEntity = mItemList.get(i);
        // On the reuse path this new holder is replaced by the one stored in the recycled view's
        // tag.
        mHolder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_of_upgrade_device_list, viewGroup, false);
            mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
            mHolder.tv_sub_title1 = (TextView) view.findViewById(R.id.tv_sub_title1);
            mHolder.id_right_icon = (SimpleDraweeView) view.findViewById(R.id.id_right_icon);
            view.setTag(mHolder);
        } else {
            // A recycled view without a ViewHolder tag is replaced by a freshly inflated and
            // tagged row.
            if (!(view.getTag() instanceof ViewHolder)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_of_record_file_list, viewGroup, false);
                mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                mHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
                mHolder.tv_sub_title1 = (TextView) view.findViewById(R.id.tv_sub_title1);
                mHolder.id_right_icon = (SimpleDraweeView) view.findViewById(R.id.id_right_icon);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
        }

        // A null or empty uid is shown as the no_gid string rather than as blank brackets.
        String UidStr = null;
        if (TextUtils.isEmpty(itemListEntity.uid)) {
            UidStr = mContext.getString(R.string.no_gid);
        } else {
            UidStr = itemListEntity.uid;
        }

        // A null or empty osd falls back to the unnamed string for the title.
        String nameStr = null;
        if (TextUtils.isEmpty(itemListEntity.osd)) {
            nameStr = mContext.getString(R.string.unnamed);
        } else {
            nameStr = itemListEntity.osd;
        }


        mHolder.tv_title.setText(nameStr);
        // Both subtitle colours are reset to black_2 before the status is applied. The online
        // branch turns tv_sub_title1 green, so without this reset a recycled row for an offline
        // device would stay green.
        mHolder.tv_sub_title.setTextColor(mContext.getResources().getColor(R.color.black_2));
        mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.black_2));
        mHolder.tv_sub_title.setText(itemListEntity.ipaddr + "[" + UidStr + "] ");


        // isOnline is only checked for logged-in devices. A device that is not logged in always
        // shows lan_dev_notlogin, whatever isOnline says.
        if (itemListEntity.isLogin) {
            if (itemListEntity.isOnline) {
                mHolder.tv_sub_title1.setText(R.string.lan_dev_online);
                mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.green_3));
            } else {
                mHolder.tv_sub_title1.setText(R.string.lan_dev_offline);
            }
        } else {
            mHolder.tv_sub_title1.setText(R.string.lan_dev_notlogin);
        }

        // checked works as a three-state value: 0 shows the unchecked icon, 1 shows the checked
        // icon, and any other value (for example -1) hides the icon.
        if (itemListEntity.checked == 0) {
            mHolder.id_right_icon.setVisibility(View.VISIBLE);
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        } else if (itemListEntity.checked == 1) {
            mHolder.id_right_icon.setVisibility(View.VISIBLE);
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        } else {
            mHolder.id_right_icon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged so the list view rebinds its rows.
     */
    public void setData(List<LanDeviceListActivity.LanDevice> itemList) {
        this.mItemList = itemList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_title, tv_sub_title, tv_sub_title1;
        SimpleDraweeView id_right_icon;
    }


}
