/*
 * Connects the activity's six annotated view fields to views found by id under a given root view,
 * and clears them again on unbind. The one-argument constructor uses the window's decor view as
 * that root, and unbind may succeed only once per binding.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_push_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

public class IpcAlarmPushSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity is held until unbind so its fields can be nulled, and null afterwards marks the
   * binding as cleared.
   */
  private IpcAlarmPushSettingActivity target;

  public IpcAlarmPushSettingActivity_ViewBinding(IpcAlarmPushSettingActivity target) {
    // The decor view holds the layout set by setContentView, so this constructor is only useful
    // after that call.
    this(target, target.getWindow().getDecorView());
  }

  public IpcAlarmPushSettingActivity_ViewBinding(IpcAlarmPushSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name appears in that error.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.notice_list_container = Utils.findRequiredViewAsType(source, R.id.notice_list_container, "field 'notice_list_container'", LinearLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    IpcAlarmPushSettingActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.notice_list_container = null;
    target.wait_spin_view = null;
  }
}
