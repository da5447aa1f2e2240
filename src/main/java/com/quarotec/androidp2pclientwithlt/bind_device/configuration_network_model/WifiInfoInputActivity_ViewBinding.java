/*
 * Assigns each view field of WifiInfoInputActivity by looking up its id under a root view, and
 * sets them back to null on unbind. The one-argument constructor uses the window's decor view as
 * the root, so it only finds views after setContentView has run, which is the order onCreate
 * keeps. Each lookup requires the view to exist with the given type; the quoted field name is used
 * in the error message when it does not.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;

import deadline.statebutton.StateButton;

public class WifiInfoInputActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private WifiInfoInputActivity target;

  /**
   * Searches the whole window, starting from the decor view.
   */
  public WifiInfoInputActivity_ViewBinding(WifiInfoInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view can serve as the root if it contains every listed id.
   */
  public WifiInfoInputActivity_ViewBinding(WifiInfoInputActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.ri_judge_frequency = Utils.findRequiredViewAsType(source, R.id.ri_judge_frequency, "field 'ri_judge_frequency'", ResizableImageView.class);
    target.tv_judge_frequency = Utils.findRequiredViewAsType(source, R.id.tv_judge_frequency, "field 'tv_judge_frequency'", TextView.class);
    target.tip_connect_route = Utils.findRequiredViewAsType(source, R.id.tip_connect_route, "field 'tip_connect_route'", TextView.class);
    target.et_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", SjLineEdit.class);
    target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", SjLineEdit.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
    target.ll_wifi_detetion = Utils.findRequiredViewAsType(source, R.id.ll_wifi_detetion, "field 'll_wifi_detetion'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WifiInfoInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, so the views are no longer
    // held through it.
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.ri_judge_frequency = null;
    target.tv_judge_frequency = null;
    target.tip_connect_route = null;
    target.et_wifi_ssid = null;
    target.et_wifi_password = null;
    target.btn_next = null;
    target.ll_wifi_detetion = null;
  }
}
