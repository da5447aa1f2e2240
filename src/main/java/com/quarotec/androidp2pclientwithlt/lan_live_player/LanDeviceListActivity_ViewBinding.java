/*
 * Connects the device-list screen's fields to views in its layout, and later clears them, through
 * ButterKnife's Unbinder contract. A constructor looks up seven views by resource id and stores
 * each one straight into a field of the activity. unbind() nulls the same seven fields and works
 * only once per instance.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

import deadline.statebutton.StateButton;

public class LanDeviceListActivity_ViewBinding implements Unbinder {
  private LanDeviceListActivity target;

  /**
   * Looks views up under the window's decor view. That view holds the ids only after the
   * activity's content view has been set, so calling this earlier makes the first lookup fail.
   */
  public LanDeviceListActivity_ViewBinding(LanDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup must find a view of the stated class under its id, or ButterKnife throws. The
   * quoted field name is used only in that error message.
   */
  public LanDeviceListActivity_ViewBinding(LanDeviceListActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.lv_deviceList = Utils.findRequiredViewAsType(source, R.id.lv_deviceList, "field 'lv_deviceList'", ListView.class);
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    // The instance field is cleared before the view fields are. A second call then hits the null
    // check and throws, instead of running again.
    LanDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.lv_deviceList = null;
    target.ptr_frame_layout = null;
    target.btn_ok = null;
    target.wait_spin_view = null;
  }
}
