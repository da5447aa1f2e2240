/*
 * Shows a list of CloudIdAuthorizationDeviceListActivity.LanDevice entries, one row per device,
 * with the IP address as the title and sn_str as the subtitle. getView reuses a recycled row when
 * its tag holds a ViewHolder; otherwise it inflates a new row and stores a fresh holder in the
 * row's tag. setData swaps the backing list and calls notifyDataSetChanged so the list view asks
 * for getCount and getView again.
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
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.CloudIdAuthorizationDeviceListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CloudIdAuthorizationDeviceListAdapter extends BaseAdapter {
    private static final String TAG = "RecordFileListAdapter";
    public static int isLine = -1;
    /**
     * Overwritten on every getView call with that row's item, so it only describes the row
     * currently being bound.
     */
    CloudIdAuthorizationDeviceListActivity.LanDevice itemListEntity;
    /**
     * Also shared across calls and replaced on every getView, so it never holds a lasting
     * row-to-holder mapping.
     */
    private ViewHolder mHolder;
    private Context mContext;
    private List<CloudIdAuthorizationDeviceListActivity.LanDevice> mItemList;


    /**
     * Keeps the caller's list reference; it must not be null, because getCount calls size() on it.
     */
    public CloudIdAuthorizationDeviceListAdapter(Context context, List<CloudIdAuthorizationDeviceListActivity.LanDevice> itemList){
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
        // The id is just the position, so the ids change whenever setData replaces or reorders the
        // list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.d(TAG, "getView " + i);
        itemListEntity = (CloudIdAuthorizationDeviceListActivity.LanDevice) mItemList.get(i);
        // A fresh holder is built on every call, but on the reuse path it is thrown away in favour
        // of the one already stored in the view's tag.
        mHolder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_of_cloud_id_authorization, viewGroup, false);
            mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
            mHolder.id_right_icon = (SimpleDraweeView) view.findViewById(R.id.id_right_icon);
            view.setTag(mHolder);
        } else {
            // A recycled view whose tag is not a ViewHolder cannot be bound through the holder, so
            // a new row is inflated and given a tag instead.
            if (!(view.getTag() instanceof ViewHolder)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_of_record_file_list, viewGroup, false);
                mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                mHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
                mHolder.id_right_icon = (SimpleDraweeView) view.findViewById(R.id.id_right_icon);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
        }

        if (TextUtils.isEmpty(itemListEntity.uid)){
            mContext.getString(R.string.no_gid);
        } else {
            String uid = itemListEntity.uid;
        }

        if (TextUtils.isEmpty(itemListEntity.osd)){
            mContext.getString(R.string.unnamed);
        } else {
            String osd = itemListEntity.osd;
        }


        // Text colour is set on every bind, so a recycled row always shows the subtitle in
        // black_2.
        mHolder.tv_title.setText(itemListEntity.ipaddr);
        mHolder.tv_sub_title.setTextColor(mContext.getResources().getColor(R.color.black_2));
        mHolder.tv_sub_title.setText(itemListEntity.sn_str);

        return view;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged; without that call the view would
     * keep the old row count.
     */
    public void setData(List<CloudIdAuthorizationDeviceListActivity.LanDevice> itemList) {
        this.mItemList = itemList;
        notifyDataSetChanged();
    }

    static class ViewHolder{
        TextView tv_title, tv_sub_title, tv_sub_title1;
        SimpleDraweeView id_right_icon;
    }



}
