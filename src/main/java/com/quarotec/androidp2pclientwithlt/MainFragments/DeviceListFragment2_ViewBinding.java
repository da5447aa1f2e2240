/*
 * Binds DeviceListFragment2's view fields to views found by id under the given root view, and
 * clears them again. The constructor fills each field with Utils.findRequiredViewAsType, which
 * checks that the view exists and has the expected class, and uses the quoted field text in its
 * error message. unbind sets the same eight fields to null and drops the target. It must be called
 * at most once after construction, because a second call throws IllegalStateException.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

import deadline.statebutton.StateButton;

public class DeviceListFragment2_ViewBinding implements Unbinder {
  private DeviceListFragment2 target;

  public DeviceListFragment2_ViewBinding(DeviceListFragment2 target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", ResizableImageView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", ResizableImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // Field names need not match ids: mEmptyView is found under tip_empty_list.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tip_empty_list, "field 'mEmptyView'", RelativeLayout.class);
    target.btn_in_empty_add = Utils.findRequiredViewAsType(source, R.id.btn_in_empty_add, "field 'btn_in_empty_add'", StateButton.class);
    target.lv_deviceList = Utils.findRequiredViewAsType(source, R.id.lv_deviceList, "field 'lv_deviceList'", RecyclerView.class);
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceListFragment2 target = this.target;
    // A null target means unbind already ran, so the second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views once unbound.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.mEmptyView = null;
    target.btn_in_empty_add = null;
    target.lv_deviceList = null;
    target.ptr_frame_layout = null;
  }
}
