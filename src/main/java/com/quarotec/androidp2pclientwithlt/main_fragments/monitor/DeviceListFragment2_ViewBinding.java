/*
 * Fills ten view fields of a DeviceListFragment2 from an inflated root view, then later clears
 * them. The constructor finds each field by resource id through ButterKnife's
 * Utils.findRequiredViewAsType, which fails at bind time if a view is absent or has another type,
 * so the layout and the field types must agree. unbind nulls every field it set and drops the
 * fragment reference, so it is meant to run once, after the fragment's views are gone.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.monitor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import deadline.statebutton.StateButton;

public class DeviceListFragment2_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It is non-null from construction until unbind, and its null state is
     * what marks the bindings as cleared.
     */
    private DeviceListFragment2 target;

    /**
     * Each quoted field description is used only in the error ButterKnife raises when the id is
     * missing or the view's class does not match.
     */
    public DeviceListFragment2_ViewBinding(DeviceListFragment2 deviceListFragment2, View view) {
        this.target = deviceListFragment2;
        deviceListFragment2.toolbar_normal = Utils.findRequiredViewAsType(view, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        deviceListFragment2.main_toolbar_iv_left = Utils.findRequiredViewAsType(view, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", ResizableImageView.class);
        deviceListFragment2.main_toolbar_iv_right = Utils.findRequiredViewAsType(view, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", ResizableImageView.class);
        deviceListFragment2.toolbar_title = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        deviceListFragment2.rl_main = Utils.findRequiredViewAsType(view, R.id.rl_main, "field 'rl_main'", LinearLayout.class);
        deviceListFragment2.mEmptyView = Utils.findRequiredViewAsType(view, R.id.tip_empty_list, "field 'mEmptyView'", RelativeLayout.class);
        deviceListFragment2.btn_in_empty_add = Utils.findRequiredViewAsType(view, R.id.btn_in_empty_add, "field 'btn_in_empty_add'", StateButton.class);
        deviceListFragment2.lv_deviceList = Utils.findRequiredViewAsType(view, R.id.lv_deviceList, "field 'lv_deviceList'", RecyclerView.class);
        deviceListFragment2.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        deviceListFragment2.searchView = Utils.findRequiredViewAsType(view, R.id.searchView, "field 'searchView'", SearchView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        DeviceListFragment2 deviceListFragment2 = this.target;
        // A second unbind lands here, since the first one set target to null.
        if (deviceListFragment2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so this binding holds no reference to the fragment
        // afterwards.
        this.target = null;
        deviceListFragment2.toolbar_normal = null;
        deviceListFragment2.main_toolbar_iv_left = null;
        deviceListFragment2.main_toolbar_iv_right = null;
        deviceListFragment2.toolbar_title = null;
        deviceListFragment2.rl_main = null;
        deviceListFragment2.mEmptyView = null;
        deviceListFragment2.btn_in_empty_add = null;
        deviceListFragment2.lv_deviceList = null;
        deviceListFragment2.swipeRefreshLayout = null;
        deviceListFragment2.searchView = null;
    }
}
