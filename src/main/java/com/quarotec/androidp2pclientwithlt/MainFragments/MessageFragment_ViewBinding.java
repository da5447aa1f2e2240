/*
 * Looks up the views that MessageFragment uses in its inflated layout: the toolbar, an empty-state
 * view, a RecyclerView list, a refresh layout, a floating date button, a loading indicator, and
 * calendar and device-name labels. Each one is stored in a fragment field. The constructor binds
 * all of them at once and throws if any id is missing or has the wrong type. unbind() clears the
 * same fields and may be called only once.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageFragment_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind(), and null afterwards marks the bindings as cleared.
     */
    private MessageFragment target;
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        this.target = target;

        target.toolbar_normal = Utils.findRequiredViewAsType(source,R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        // In this layout the right toolbar control must be a ResizableImageView, so a different
        // view type under this id makes the lookup throw.
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source,R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", ResizableImageView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.empty_view = Utils.findRequiredViewAsType(source,R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
        // The list is a RecyclerView bound by id_alarmListView, with empty_view bound separately
        // for the empty case.
        target.alarmListView = Utils.findRequiredViewAsType(source,R.id.id_alarmListView, "field 'alarmListView'", RecyclerView.class);
        // The list's refresh container, a SmartRefreshLayout.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source,R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // A FloatingActionButton, together with the calendar text and icon below it.
        target.fb_select_date = Utils.findRequiredViewAsType(source,R.id.fb_select_date, "field 'fb_select_date'", FloatingActionButton.class);
        target.ll_loading_indicator = Utils.findRequiredViewAsType(source,R.id.ll_loading_indicator, "field 'll_loading_indicator'", LinearLayout.class);
        target.tv_calendar = Utils.findRequiredViewAsType(source,R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
        target.iv_calendar = Utils.findRequiredViewAsType(source,R.id.iv_calendar, "field 'iv_calendar'", ImageView.class);
        target.tv_dev_name = Utils.findRequiredViewAsType(source,R.id.tv_dev_name, "field 'tv_dev_name'", TextView.class);
    }

    @Override
    public void unbind() {
        // The fragment is read into a local before the field is nulled, so a repeated call finds
        // null and throws.
        MessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the fragment from holding views from a destroyed layout.
        target.toolbar_normal = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.empty_view = null;
        target.alarmListView = null;
        target.mRefreshLayout = null;
        target.fb_select_date = null;
        target.ll_loading_indicator = null;
        target.tv_calendar = null;
        target.iv_calendar = null;
        target.tv_dev_name = null;
    }
}
