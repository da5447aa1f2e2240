/*
 * Links each view field of APSettingActivity to its view by resource id, and clears those links
 * again on unbind. The one-argument constructor finds the views under the activity window's decor
 * view, while the two-argument one searches any given root view. Every lookup is required, so a
 * layout that lacks one of these ids, or holds a view of a different type, fails at bind time
 * rather than when the view is first used.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ap_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class APSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private APSettingActivity target;

  public APSettingActivity_ViewBinding(APSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public APSettingActivity_ViewBinding(APSettingActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.sb_enable = Utils.findRequiredViewAsType(source, R.id.sb_enable, "field 'sb_enable'", SwitchButton.class);
    target.input_group = Utils.findRequiredViewAsType(source, R.id.id_input_group, "field 'input_group'", LinearLayout.class);
    target.le_ssid = Utils.findRequiredViewAsType(source, R.id.le_ssid, "field 'le_ssid'", SjLineEdit.class);
    target.le_pwd = Utils.findRequiredViewAsType(source, R.id.le_pwd, "field 'le_pwd'", SjLineEdit.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    APSettingActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views, so the activity must not use these fields
    // after unbinding.
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.sb_enable = null;
    target.input_group = null;
    target.le_ssid = null;
    target.le_pwd = null;
    target.btn_ok = null;
    target.wait_spin_view = null;
  }
}
