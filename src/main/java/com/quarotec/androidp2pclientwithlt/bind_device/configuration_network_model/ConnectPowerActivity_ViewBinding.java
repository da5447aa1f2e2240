/*
 * Connects ConnectPowerActivity's annotated view fields to the views in its layout. Each view is
 * found by id and cast to the field's type, and unbind sets every field back to null. A missing id
 * or a wrong view type makes findRequiredViewAsType throw, with the quoted field name in the
 * message.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

import deadline.statebutton.StateButton;

public class ConnectPowerActivity_ViewBinding implements Unbinder {
  private ConnectPowerActivity target;

  /**
   * This constructor searches the window's decor view, so the activity's content view must already
   * be set.
   */
  public ConnectPowerActivity_ViewBinding(ConnectPowerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectPowerActivity_ViewBinding(ConnectPowerActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
    target.example_image = Utils.findRequiredViewAsType(source, R.id.example_image, "field 'example_image'", ResizableImageView.class);
    target.tv_bottom_tip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
    target.retry_config_tip = Utils.findRequiredViewAsType(source, R.id.retry_config_tip, "field 'retry_config_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectPowerActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.tip1 = null;
    target.tip2 = null;
    target.example_image = null;
    target.tv_bottom_tip = null;
    target.btn_next = null;
    target.retry_config_tip = null;
  }
}
