/*
 * Connects ResetDeviceHintActivity's four annotated view fields to its layout views by id, failing
 * with the field name if a view is missing or has the wrong type. unbind nulls those fields and
 * throws if it is called a second time.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

import deadline.statebutton.StateButton;

public class ResetDeviceHintActivity_ViewBinding implements Unbinder {
  private ResetDeviceHintActivity target;

  public ResetDeviceHintActivity_ViewBinding(ResetDeviceHintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The fields are assigned directly, so they must stay package-visible in the activity.
   */
  public ResetDeviceHintActivity_ViewBinding(ResetDeviceHintActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
  }

  @Override
  public void unbind() {
    ResetDeviceHintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.btn_next = null;
  }
}
