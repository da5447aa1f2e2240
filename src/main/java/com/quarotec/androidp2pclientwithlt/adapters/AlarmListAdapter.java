package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter for the alarm messages of a device. Each row shows the alarm picture (or
 * the alarm type icon while no picture is known), the alarm title, its body, the lens of a
 * gun-ball device and the alarm time.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.ViewHolder> {
    /**
     * Used only on the main thread in onBindViewHolder; formats in the phone's time zone.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Context mContext;
    /**
     * The caller's list is kept, not copied: callers refill it in place and then call
     * notifyDataSetChanged, and click positions index into it.
     */
    private List<DeviceAlarm> mList;

    public AlarmListAdapter(Context context, List<DeviceAlarm> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_of_alarm_list, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        DeviceAlarm alarm = mList.get(i);

        // The picture arrives after the row is first shown; until then the type icon
        // ("res:///<id>") stands in for it.
        String img = !TextUtils.isEmpty(alarm.picUrl) ? alarm.picUrl : alarm.thumbUrl;
        try {
            if (!TextUtils.isEmpty(img)) {
                viewHolder.mHeadIcon.setImageURI(img);
            } else {
                viewHolder.mHeadIcon.setImageURI((String) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.mTitle.setText(alarm.title == null ? "" : alarm.title);
        viewHolder.mSubTitle.setText(alarm.body == null ? "" : alarm.body);
        viewHolder.mRightTitle.setText(format1.format(new Date(alarm.alarmTime)));

        // The lens label is hidden for other devices so a recycled holder does not keep an
        // earlier label.
        if (alarm.isGunball && !TextUtils.isEmpty(alarm.gunballCh)) {
            viewHolder.mLensType.setVisibility(View.VISIBLE);
            viewHolder.mLensType.setText(alarm.gunballCh);
        } else {
            viewHolder.mLensType.setVisibility(View.GONE);
        }

        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(onRootClick);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mHeadIcon;
        TextView mTitle, mSubTitle, mRightTitle, mLensType;

        public ViewHolder(View itemView) {
            super(itemView);

            mHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.id_snapshot);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            mLensType = (TextView) itemView.findViewById(R.id.lens_type);
            mRightTitle = (TextView) itemView.findViewById(R.id.right_title);
        }
    }

    /**
     * One alarm message. alarmTime is in milliseconds, already moved to the phone's time zone.
     * thumbUrl is the alarm type icon, picUrl the alarm picture ("" until it is known).
     */
    public static class DeviceAlarm {
        public String title;
        public String body;
        public String iotId;
        public String eventId;
        public int alarmType;
        public long alarmTime;
        public int ch;
        public String thumbUrl;
        public String picUrl;
        public boolean isGunball;
        public String gunballCh;
    }

    private View.OnClickListener onRootClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemClickListener == null) {
                return;
            }
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    };

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
