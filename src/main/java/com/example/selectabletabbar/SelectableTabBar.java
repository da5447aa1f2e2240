/*
 * Vertical tab bar: a ListView of image-and-title rows plus a separate bottom item, all inflated
 * from one layout into this RelativeLayout. Rows come from dataList, which the inner adapter holds
 * by the same reference, so each change must be followed by notifyDataSetChanged, done here
 * through addItem or setCurPositon. The adapter's curPositon marks the selected row, drawn with
 * the selected image and colour, while other rows use the normal image and mCommColor. Taps on a
 * row or on the bottom item are reported to the registered OnItemSelectedChange, the bottom item
 * with index BOTTOM_ITEM_IDX.
 */
package com.example.selectabletabbar;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class SelectableTabBar extends RelativeLayout {

    /**
     * Index reported for the bottom item; at -1 it cannot clash with a list position, which starts
     * at 0.
     */
    public static int BOTTOM_ITEM_IDX = -1;

    /**
     * ARGB title colours, read each time a row is bound.
     */
    int mCommColor = 0xFFABABAB;
    int mSelectedColor = 0xFF0B0B0B;

    /**
     * One tab entry; its title is also the key used by addItem, isItemExist and changeToItem.
     */
    private class DataStore {
        public Uri imgUrl;
        public Uri imgSelectedUrl;

        public String itemTitle;
    }

    public interface OnItemSelectedChange {
        void OnItemSelected(int index, String name);
    }

    /**
     * Shared by both click handlers, which call it without a null check, so it must be set before
     * the first tap.
     */
    OnItemSelectedChange mListener = null;

    /**
     * Stored by setBottomItemStyle; only the normal image is displayed, and the title is what a
     * bottom-item tap reports.
     */
    Uri mBottomItemImgUrl = null;
    Uri mBottomItemImgSelected = null;

    String mBottomItemTitle = null;

    ListView mListView;
    MyListAdapter mAdapter;
    List<DataStore> dataList = new LinkedList<DataStore>();

    LinearLayout mBottomItem;
    SimpleDraweeView mBottomImgView;

    TextView mBottomTitleView;

    public SelectableTabBar(Context context) {
        super(context);
        init(context);
    }

    public SelectableTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectableTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Selection starts at row 0 even while the list is still empty.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.selectable_tabbar, this);
        mListView = (ListView) findViewById(R.id.id_listview);
        mBottomItem = (LinearLayout) findViewById(R.id.id_bottom_item);
        mBottomImgView = (SimpleDraweeView) findViewById(R.id.id_bottom_img_view);
        mBottomTitleView = (TextView) findViewById(R.id.id_bottom_title_view);

        mAdapter = new MyListAdapter(getContext(), dataList);
        mAdapter.setCurPositon(0);
        mListView.setAdapter(mAdapter);

        mBottomItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemSelected(BOTTOM_ITEM_IDX, mBottomItemTitle);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setCurPositon(position);

                // Centering offset: a 600 px list and a 100 px row give (600 - 100) / 2 = 250 px
                // from the top, so the row's middle lands at 300 px.
                int itemHeight = view.getHeight();
                int parentHeight = parent.getHeight();

                // Scroll the clicked item to the vertical center of the list
                mListView.smoothScrollToPositionFromTop(position, (parentHeight - itemHeight) / 2);

                // The title is read from dataList at the same position the adapter just marked
                // selected.
                mListener.OnItemSelected(position, dataList.get(position).itemTitle);
            }
        });
    }

    public void setOnItemSelectedChangeListener(OnItemSelectedChange l) {
        mListener = l;
    }

    /**
     * Nothing is redrawn here; rows use the new colours on their next bind, and the bottom title
     * only on the next setBottomItemStyle call.
     */
    public void setTitleColor(int commColor, int selectedColor) {
        mCommColor = commColor;
        mSelectedColor = selectedColor;
    }

    /**
     * The bottom title is drawn in the current mCommColor, so setTitleColor must come first for
     * custom colours to apply.
     */
    public void setBottomItemStyle(Uri imgUrl, Uri imgSelectedUrl, String title) {
        mBottomItemImgUrl = imgUrl;
        mBottomItemImgSelected = imgSelectedUrl;
        mBottomItemTitle = title;

        mBottomImgView.setImageURI(mBottomItemImgUrl);
        mBottomTitleView.setText(mBottomItemTitle);
        mBottomTitleView.setTextColor(mCommColor);
    }

    /**
     * A title already present is ignored, keeping titles unique; adding A, B, A leaves two items.
     */
    public void addItem(Uri imgUrl, Uri imgSelectedUrl, String title) {
        for (DataStore data : dataList) {
            if (data.itemTitle.equals(title)) {
                return;
            }
        }

        DataStore data = new DataStore();
        data.imgUrl = imgUrl;
        data.imgSelectedUrl = imgSelectedUrl;
        data.itemTitle = title;
        dataList.add(data);
        Log.d("123", "add item:" + title);

        // The new row appears after this refresh; the selected index stays where it was.
        mAdapter.notifyDataSetChanged();
    }

    public void setBottomItemVisible(int visible) {
        mBottomItem.setVisibility(visible);
    }

    public boolean isItemExist(String title) {
        for (DataStore data : dataList) {
            if (data.itemTitle.equals(title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selection resets to 0, and setCurPositon's notify is what redraws the now-empty list.
     */
    public void clearAllItem() {
        dataList.clear();
        mAdapter.setCurPositon(0);
    }


    /**
     * i counts rows before the match; e.g. titles A, B, C and title C give i = 2. No match leaves
     * i equal to the size, so the selection falls back to 0. Unlike a tap, this neither scrolls
     * nor calls the listener.
     */
    public void changeToItem(String title) {
        int i = 0;
        for (DataStore data : dataList) {
            if (data.itemTitle.equals(title)) {
                break;
            }
            else {
                i++;
            }
        }
        if (i < dataList.size()) {
            mAdapter.setCurPositon(i);
        }
        else {
            mAdapter.setCurPositon(0);
        }
    }

    /**
     * Returns the first title, or an empty string when there are no items.
     */
    public String getFirstItemName() {
        String s = "";
        Log.d("tag", "area size:" + dataList.size());
        for (DataStore data : dataList) {
            Log.d("tag", "area name:" + data.itemTitle);
            s = data.itemTitle;
            break;
        }
        return s;
    }

    private class MyListAdapter extends BaseAdapter {
        class ViewHolder {
            TextView titleView;
            SimpleDraweeView imgView;
            LinearLayout splitter;
        }

        private int curPositon;
        private List<DataStore> dataList;
        private LayoutInflater mInflater;
        private Context mContext;

        /**
         * Notifying redraws every visible row, so the old row loses the selected look and the new
         * row gains it.
         */
        public void setCurPositon(int position) {
            curPositon = position;
            notifyDataSetChanged();
        }

        public int getCurPositon() {
            return curPositon;
        }

        public MyListAdapter(Context context, List<DataStore> dataList) {
            this.mContext = context;
            this.dataList = dataList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Without a recycled row, inflate one and cache its child views in the tag; otherwise
            // reuse the cached holder.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_item, null);

                holder = new ViewHolder();

                holder.titleView = (TextView) convertView
                        .findViewById(R.id.id_title_view);

                holder.imgView = (SimpleDraweeView) convertView.findViewById(R.id.id_img_view);
                holder.splitter = (LinearLayout) convertView.findViewById(R.id.id_split);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(dataList.get(position).itemTitle);
            // Both branches set colour and image, because a recycled row may still show the other
            // state.
            if (position == curPositon) {
                holder.titleView.setTextColor(mSelectedColor);
                holder.imgView.setImageURI(dataList.get(position).imgSelectedUrl);
            } else {
                holder.titleView.setTextColor(mCommColor);
                holder.imgView.setImageURI(dataList.get(position).imgUrl);
            }

            return convertView;
        }

    }
}
