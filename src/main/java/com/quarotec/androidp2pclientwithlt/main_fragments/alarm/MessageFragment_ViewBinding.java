/*
 * ButterKnife binding for MessageFragment that finds the toolbar, empty view, alarm RecyclerView,
 * refresh layout, date button, loading indicator, calendar views and device name label by id and
 * stores them in the fragment's fields. unbind nulls every one of those fields again.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    /**
     * The fragment must pass its inflated root view as source. Each lookup uses
     * findRequiredViewAsType, which throws when the id is missing from that tree or the view has
     * another type, and names the field in the message.
     */
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        this.target = target;

        // Some ids differ from their field names, such as id_toolbar_normal for toolbar_normal,
        // id_alarmListView for alarmListView and refreshLayout for mRefreshLayout. Renaming an id
        // in the layout means changing it here too.
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", ResizableImageView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
        target.alarmListView = Utils.findRequiredViewAsType(source, R.id.id_alarmListView, "field 'alarmListView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.fb_select_date = Utils.findRequiredViewAsType(source, R.id.fb_select_date, "field 'fb_select_date'", FloatingActionButton.class);
        target.ll_loading_indicator = Utils.findRequiredViewAsType(source, R.id.ll_loading_indicator, "field 'll_loading_indicator'", LinearLayout.class);
        target.tv_calendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
        target.iv_calendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar, "field 'iv_calendar'", ImageView.class);
        target.tv_dev_name = Utils.findRequiredViewAsType(source, R.id.tv_dev_name, "field 'tv_dev_name'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageFragment target = this.target;
        // unbind works once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind every bound field is null, so fragment code that runs later must not touch
        // these views.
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
