package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter for the cloud recordings of one day. Each row shows the snapshot, the start
 * time, the duration and a download button; the row that is playing is highlighted.
 * A click on the row reports action 0 (play it), a click on the download button action 1.
 */
public class CloudFilesListAdapter extends RecyclerView.Adapter<CloudFilesListAdapter.ViewHolder> {
    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
    Context mContext;
    private List<CloudFileItem> mList;

    public CloudFilesListAdapter(Context context, List<CloudFileItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_of_cloud_files_list, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CloudFileItem item = mList.get(i);

        String timeStamp = String.valueOf(i);
        try {
            timeStamp = format1.format(new Date(item.timestamp));
            viewHolder.mHeadIcon.setImageURI(item.snapshotImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.mTitle.setText(timeStamp);
        // fileDuration is in milliseconds, the row shows whole seconds.
        viewHolder.mSubTitle.setText(mContext.getString(R.string.duration) + (item.fileDuration / 1000) +
                mContext.getString(R.string.second));

        int color = ContextCompat.getColor(mContext, item.isPlaying ? R.color.colorAccent : R.color.black);
        viewHolder.mTitle.setTextColor(color);
        viewHolder.itemView.setSelected(item.isPlaying);

        if (mItemClickListener != null) {
            viewHolder.itemView.setTag(new Pair<>(i, 0));
            viewHolder.itemView.setOnClickListener(onRootClick);
            viewHolder.mDownload.setTag(new Pair<>(i, 1));
            viewHolder.mDownload.setOnClickListener(onRootClick);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mHeadIcon;
        TextView mTitle, mSubTitle, mDownload;

        public ViewHolder(View itemView) {
            super(itemView);

            mHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.id_snapshot);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            mDownload = (TextView) itemView.findViewById(R.id.btn_download);
        }
    }

    /**
     * One cloud recording: start time (ms since 1970), length in ms, size in bytes, its file name
     * on the cloud and the URL of its snapshot.
     */
    public static class CloudFileItem {
        public long timestamp;
        public long fileDuration;
        public long fileSize;
        public String fileName;
        public String snapshotImg;
        public boolean isPlaying;
    }

    private View.OnClickListener onRootClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Pair<Integer, Integer> p = (Pair<Integer, Integer>) v.getTag();
                mItemClickListener.onItemClick(p.first, p.second);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int pos, int tag);
    }
}
