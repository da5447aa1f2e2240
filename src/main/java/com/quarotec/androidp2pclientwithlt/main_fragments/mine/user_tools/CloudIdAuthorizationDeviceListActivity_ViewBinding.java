/*
 * Connects CloudIdAuthorizationDeviceListActivity's fields to its layout: the toolbar title and
 * buttons, a device ListView, an empty-list tip, a SwipeRefreshLayout, a confirm StateButton and a
 * loading spinner. Each lookup finds the view by id under the given root and checks its type, and
 * fails with an error naming the field when the view is absent or of another class. unbind clears
 * all eight fields and the target.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

import deadline.statebutton.StateButton;

public class CloudIdAuthorizationDeviceListActivity_ViewBinding implements Unbinder {
  private CloudIdAuthorizationDeviceListActivity target;

  public CloudIdAuthorizationDeviceListActivity_ViewBinding(
      CloudIdAuthorizationDeviceListActivity target) {
    // The one-argument form searches the activity's decor view, so it must run after the content
    // view is set.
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
    // The pull-to-refresh container is bound under the ptr_frame_layout id but typed as
    // SwipeRefreshLayout, so the layout must use that class for this id.
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    CloudIdAuthorizationDeviceListActivity target = this.target;
    // Nulling target before clearing the fields means a repeated unbind fails at once instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
