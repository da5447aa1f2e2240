/*
 * Binds HistoryFileFragment.RecordFileInfo entries to rows of a BaseAdapter list. Each row shows a
 * thumbnail loaded by URI, a video badge for mp4 files, a title, a date and a right icon chosen by
 * checked_state. getView reuses a recycled row when its tag holds a ViewHolder and inflates a new
 * row otherwise. Binding a row also clears the entry's thumbnail_change flag.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecordFileListAdapter extends BaseAdapter {
    private final static String TAG = "RecordFileListAdapter";
    private Context mContext;
    /**
     * Scratch holder that getView overwrites on every call. It only carries views within a single
     * getView call.
     */
    private ViewHolder mHolder;
    private List<HistoryFileFragment.RecordFileInfo> mItemList;

    public RecordFileListAdapter(Context mContext, List<HistoryFileFragment.RecordFileInfo> iList) {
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
        // The position serves as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HistoryFileFragment.RecordFileInfo iFileInfo = mItemList.get(i);

        // A fresh holder is filled only when a row is inflated. For a reusable row it is replaced
        // by the holder stored in the tag.
        mHolder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_of_record_file_list,
                    viewGroup, false);


            mHolder.id_thumbnail = (SimpleDraweeView) view.findViewById(R.id.id_thumbnail);
            mHolder.id_is_video_mask = (SimpleDraweeView) view.findViewById(R.id.id_is_video_mask);
            mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
            mHolder.id_right_icon = (SimpleDraweeView) view.findViewById(R.id.id_right_icon);

            view.setTag(mHolder);
        } else {
            // A recycled row whose tag is not a ViewHolder cannot be bound, so it is dropped and a
            // new row is inflated.
            if (!(view.getTag() instanceof ViewHolder)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_of_record_file_list,
                        viewGroup, false);

                mHolder.id_thumbnail = (SimpleDraweeView) view.findViewById(R.id.id_thumbnail);
                mHolder.id_is_video_mask = (SimpleDraweeView) view.findViewById(R.id.id_is_video_mask);
                mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                mHolder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
                mHolder.id_right_icon = (SimpleDraweeView) view.findViewById(R.id.id_right_icon);

                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
        }

        SimpleDraweeView ivIcon = mHolder.id_thumbnail;
        {
            // Any exception from parsing or loading the thumbnail path is only printed, so one bad
            // path leaves that row's image unset without breaking the list.
            try {

                ivIcon.setImageURI(Uri.parse(iFileInfo.thumbnail_path));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The match is case-sensitive and checks only the path's ending, so "clip.mp4" shows the
        // badge and "clip.MP4" does not.
        if (iFileInfo.absolute_path.endsWith("mp4")) {
            mHolder.id_is_video_mask.setVisibility(View.VISIBLE);
        } else {
            mHolder.id_is_video_mask.setVisibility(View.GONE);
        }

        // Clears the flag each time the entry is displayed, so the flag records a change made
        // since the last bind.
        iFileInfo.thumbnail_change = false;

        mHolder.tv_title.setText(iFileInfo.title_str);
        mHolder.tv_sub_title.setText(iFileInfo.date_str);

        // 0 shows the unchecked box and 1 the checked box. Any other value, such as 2 or -1, shows
        // the right arrow in place of a checkbox.
        if (iFileInfo.checked_state == 0) {
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        } else if (iFileInfo.checked_state == 1) {
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        } else {
            mHolder.id_right_icon.setActualImageResource(R.mipmap.right_dark);
        }

        return view;
    }

    static class ViewHolder {
        SimpleDraweeView id_thumbnail;
        SimpleDraweeView id_is_video_mask;
        TextView tv_title;
        TextView tv_sub_title;
        SimpleDraweeView id_right_icon;
    }
}
