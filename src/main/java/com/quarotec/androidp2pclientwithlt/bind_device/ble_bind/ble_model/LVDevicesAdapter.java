/*
 * Backs a ListView of BLE scan results held in an in-memory list, with one entry per Bluetooth
 * address. Each change to the list calls notifyDataSetChanged so the list view redraws. getView
 * reuses recycled rows through a ViewHolder cached in the row's tag, using the platform's two-line
 * list item layout.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the BLE device list: name on the first line, address and RSSI on the second. A device
 * found again (same address) updates its row instead of adding one.
 */
public class LVDevicesAdapter extends BaseAdapter {
    private final Context context;
    private final List<BLEDevice> list = new ArrayList<>();

    public LVDevicesAdapter(Context context) {
        this.context = context;
    }

    public void addDevice(BLEDevice bleDevice) {
        // Entries with no platform device are dropped, because their address would be null and
        // could not be matched against other entries.
        if (bleDevice == null || bleDevice.getBluetoothDevice() == null) {
            return;
        }
        // This linear search by address keeps one row per device: a repeat scan result replaces
        // the old entry at the same position, refreshing its RSSI. With n rows, each add costs
        // O(n).
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getAddress(), bleDevice.getAddress())) {
                list.set(i, bleDevice);
                notifyDataSetChanged();
                return;
            }
        }
        list.add(bleDevice);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are cleared and added again.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its two text
        // views are cached in the tag. Otherwise the cached holder is reused without calling
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(android.R.id.text1);
            holder.tvAddress = convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BLEDevice device = list.get(position);
        String name = device.getDeviceName();
        // The name is null or empty when the device advertised none, and a placeholder keeps the
        // first line filled. The second line then reads like an address followed by "  -67 dBm".
        holder.tvName.setText(TextUtils.isEmpty(name) ? "Unknown" : name);
        holder.tvAddress.setText(device.getAddress() + "  " + device.getRSSI() + " dBm");
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvAddress;
    }
}
