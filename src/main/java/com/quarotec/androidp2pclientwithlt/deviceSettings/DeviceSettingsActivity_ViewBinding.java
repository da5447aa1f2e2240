/*
 * Finds the device settings screen's toolbar container, back and right buttons, title, scroll
 * view, loading spinner and settings group container in a root view and stores them in the
 * activity's fields; unbind sets the same seven fields back to null. Each lookup checks that the
 * view exists and has the named type, so a layout lacking one fails when binding instead of later
 * inside the activity.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

/**
 * Binds the settings hub's toolbar, its scroll area, the spinner and the settings group container.
 */
public class DeviceSettingsActivity_ViewBinding implements Unbinder {
  private DeviceSettingsActivity target;

  public DeviceSettingsActivity_ViewBinding(DeviceSettingsActivity target) {
    // Binding to the activity itself searches its window's decor view, which holds these views
    // only after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSettingsActivity_ViewBinding(DeviceSettingsActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.scroll_area = Utils.findRequiredViewAsType(source, R.id.scroll_area, "field 'scroll_area'", ScrollView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.settings_group_content = Utils.findRequiredViewAsType(source, R.id.id_settings_group_content, "field 'settings_group_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing its fields makes any later unbind call throw, so the
    // bindings are released at most once.
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.scroll_area = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.wait_spin_view = null;
    target.settings_group_content = null;
  }
}
