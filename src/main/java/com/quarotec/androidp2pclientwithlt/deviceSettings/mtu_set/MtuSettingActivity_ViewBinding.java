/*
 * Connects MtuSettingActivity's annotated view fields to views found by id, and clears them again.
 * The one-argument constructor searches the activity window's decor view. Each lookup uses
 * findRequiredViewAsType, which fails if a view is missing or of the wrong type, and unbind may be
 * called only once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mtu_set;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

import deadline.statebutton.StateButton;

public class MtuSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared. A null value afterwards marks the binding as
   * released.
   */
  private MtuSettingActivity target;

  public MtuSettingActivity_ViewBinding(MtuSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MtuSettingActivity_ViewBinding(MtuSettingActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.et_mtu_value = Utils.findRequiredViewAsType(source, R.id.et_mtu_value, "field 'et_mtu_value'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
  }

  @Override
  public void unbind() {
    MtuSettingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.wait_spin_view = null;
    target.et_mtu_value = null;
    target.btn_ok = null;
  }
}
