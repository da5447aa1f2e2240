/*
 * RecyclerView adapter that lists AlarmItem entries. Each row shows a snapshot, the alarm type
 * text, the duration in seconds, the time of day, and a channel label for gunball items. Every row
 * shares one click listener, onRootClick. That listener reads a Pair of position and tag from the
 * item view and forwards it to the ItemClickListener. setOnItemClickListener has to be called
 * before rows are bound, because onBindViewHolder only attaches the tag and listener when a
 * listener is already set.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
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

public class PlaybackAlarmListAdapter extends RecyclerView.Adapter<PlaybackAlarmListAdapter.ViewHolder> {
    /**
     * Formats times as hours:minutes:seconds using the default locale and time zone. This one
     * instance is reused by every bind.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
    Context mContext;
    private List<AlarmItem> mList;

    public PlaybackAlarmListAdapter(Context context, List<AlarmItem> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attach set to false applies the parent's layout
        // params, while leaving the RecyclerView to attach the view itself.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_of_playback_alarm_list, viewGroup, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        AlarmItem alarmItem = mList.get(i);

        // The label is set to GONE for non-gunball items so that a recycled holder does not keep
        // another item's channel text.
        if (alarmItem.isGunball){
            viewHolder.mLensType.setVisibility(View.VISIBLE);
            viewHolder.mLensType.setText(alarmItem.gunballCh);
        } else {
            viewHolder.mLensType.setVisibility(View.GONE);
        }

        // The position string is the fallback text. If formatting throws, row 3 shows "3".
        // Otherwise new Date reads timestamp as milliseconds since the epoch, and the result is
        // formatted as, say, "14:05:09".
        String timeStamp = String.valueOf(i);
        try {
            Date d = new Date(alarmItem.timestamp);
            timeStamp = format1.format(d);

            viewHolder.mHeadIcon.setImageURI(alarmItem.snapshotImg);
        } catch (Exception e){
            e.printStackTrace();
        }

        // When alarmType1 is empty the title is left untouched, so it keeps the layout default or
        // a recycled row's earlier text.
        if (!TextUtils.isEmpty(alarmItem.alarmType1)){
            viewHolder.mTitle.setText(alarmItem.alarmType1);
        }
        // For example, fileDuration 15 shows as the duration string, then "15", then the second
        // string.
        viewHolder.mSubTitle.setText(mContext.getString(R.string.duration)+ String.valueOf(alarmItem.fileDuration) +
                mContext.getString(R.string.second));
        viewHolder.mRightTitle.setText(timeStamp);

        if (mItemClickListener != null){
            viewHolder.itemView.setTag(new Pair<>(i,0));    //位置和标记打包成 Pair.
            viewHolder.itemView.setOnClickListener(onRootClick); //设置点击事件.
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView mHeadIcon;
        TextView mTitle, mSubTitle, mRightTitle, mLensType;

        public ViewHolder(View itemView) {
            super(itemView);

            mHeadIcon = (SimpleDraweeView)itemView.findViewById(R.id.id_snapshot);
            mTitle = (TextView)itemView.findViewById(R.id.title);
            mSubTitle = (TextView)itemView.findViewById(R.id.sub_title);
            mLensType = (TextView)itemView.findViewById(R.id.lens_type);
            mRightTitle = (TextView)itemView.findViewById(R.id.right_title);
        }
    }


    /**
     * Plain row data filled in by the caller. timestamp is read as epoch milliseconds, and
     * gunballCh is only shown when isGunball is true.
     */
    public static class AlarmItem{
        public String body;
        public long timestamp;
        public int alarmType;
        public String alarmType1;
        public char scaleTimeAlarmType;
        public long fileDuration;
        public String snapshotImg;
        public boolean isGunball;
        public String gunballCh;
    }

    private View.OnClickListener onRootClick = new View.OnClickListener() {

        //在这里面写item内部的点击事件
        @Override
        public void onClick(View v) {
            try {
                // If the tag is not a Pair, or the listener is null, an exception is thrown, and
                // it is caught and printed here.
                Pair<Integer, Integer> p = (Pair<Integer, Integer>) v.getTag();
                mItemClickListener.onItemClick(p.first, p.second);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Only rows bound after this call get the click tag and listener.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    private ItemClickListener mItemClickListener;

    /**
     * pos is the adapter position at bind time; tag is always 0 in this adapter.
     */
    public interface ItemClickListener {
        void onItemClick(int pos, int tag);
    }
}
