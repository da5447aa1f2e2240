/*
 * Binds eight views of CloudIdAuthorizationDeviceListActivity to its fields by resource id, and
 * clears them again. The one-argument constructor searches from the window's decor view. The
 * two-argument constructor looks up each id under the given view and casts it, and
 * Utils.findRequiredViewAsType throws if an id is missing or the view has another type. unbind may
 * be called only once: it drops the held activity first, so a second call throws
 * IllegalStateException.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

import deadline.statebutton.StateButton;

public class CloudIdAuthorizationDeviceListActivity_ViewBinding implements Unbinder {
  private CloudIdAuthorizationDeviceListActivity target;

  public CloudIdAuthorizationDeviceListActivity_ViewBinding(
      CloudIdAuthorizationDeviceListActivity target) {
    // The activity's layout must already be set, or the required lookups below find nothing and
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  public CloudIdAuthorizationDeviceListActivity_ViewBinding(
      CloudIdAuthorizationDeviceListActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.lv_deviceList = Utils.findRequiredViewAsType(source, R.id.lv_deviceList, "field 'lv_deviceList'", ListView.class);
    target.tip_empty_list = Utils.findRequiredViewAsType(source, R.id.tip_empty_list, "field 'tip_empty_list'", RelativeLayout.class);
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    CloudIdAuthorizationDeviceListActivity target = this.target;
    // Guards against a second unbind; the target reference is cleared before the fields, so the
    // binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field leaves the activity with no view references from this binding after
    // unbind.
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.lv_deviceList = null;
    target.tip_empty_list = null;
    target.ptr_frame_layout = null;
    target.btn_ok = null;
    target.wait_spin_view = null;
  }
}
