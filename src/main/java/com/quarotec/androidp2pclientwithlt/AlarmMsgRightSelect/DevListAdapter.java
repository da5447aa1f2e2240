/*
 * Adapts a list of DeviceInfo, held by reference as the caller passed it, to a ListView that uses
 * the platform's one-line text row.
 */
package com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;

import java.util.List;

/**
 * One row per saved device in DevListActivity, showing the device title (its uid when the title
 * is empty).
 */
public class DevListAdapter extends BaseAdapter {
    private List<HomeDeviceListAdapter2.DeviceInfo> mData;
    private Context mContext;

    public DevListAdapter(List<HomeDeviceListAdapter2.DeviceInfo> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks getView and getItem for nothing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a place in the list, not a device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated; a recycled row already has text1 and just gets new
            // text.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        HomeDeviceListAdapter2.DeviceInfo info = mData.get(position);
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(info.title == null || info.title.isEmpty() ? info.uid : info.title);
        return convertView;
    }
}
