/*
 * Supplies the rows of a popup menu list from a list of MenuItem entries. getView inflates the row
 * layout only when no recycled view is offered, caches the marker and title text views in a
 * ViewHolder stored as the view's tag, then shows or hides the marker from showPoint and sets the
 * title. A null list counts as zero rows.
 */
package com.quarotec.androidp2pclientwithlt.popup_window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

import java.util.List;

public class CustomPopupMenuAdapter extends BaseAdapter {

    private List<MenuItem> data;
    private Context mContext;
    private int layoutResource;

    public CustomPopupMenuAdapter(Context mContext, int layoutResource, List<MenuItem> data){
        super();
        this.mContext=mContext;
        this.layoutResource=layoutResource;
        this.data=data;
    }

    public int getCount() {
        // A null list yields zero rows, so the list draws nothing and never calls getItem or
        // getView.
        return data == null ? 0 : data.size();
    }


    public Object getItem(int position) {
        return data.get(position);
    }


    public long getItemId(int position) {
        // The id is just the position, so ids change when the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled convertView already carries its holder in its tag, so findViewById runs only
        // for freshly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.tvRedPoint=(TextView)convertView.findViewById(R.id.tvRedPoint);
            holder.tvMenuTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem item = data.get(position);

        // Visibility is set in both branches because a recycled row may still show the marker left
        // from the item it showed before.
        if(item.showPoint){
            holder.tvRedPoint.setVisibility(View.VISIBLE);
        }else{
            holder.tvRedPoint.setVisibility(View.GONE);
        }

        holder.tvMenuTitle.setText(item.menuTitle);
        return convertView;
    }

    static class ViewHolder {
        TextView tvRedPoint;
        TextView tvMenuTitle;
    }

    public static class MenuItem{
        public boolean showPoint;
        public String menuTitle;

        public MenuItem(boolean showPoint,String menuTitle) {
            this.showPoint = showPoint;
            this.menuTitle = menuTitle;
        }
    }
}
