/*
 * Wires the activity's view fields to views looked up by resource id, and clears them again. The
 * one-argument constructor starts from the window's decor view, so the activity's layout must
 * already be installed; the two-argument form searches under any given root. Each lookup is
 * required and type-checked, so a missing id or a view of another class fails while the binding is
 * being built. unbind is meant to run once: it drops the target and nulls every field the
 * constructor set, and a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ProgressCircularIndeterminate;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;

import deadline.statebutton.StateButton;

public class BleBindDeviceWifiActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the bindings count as cleared and a later unbind is
   * refused.
   */
  private BleBindDeviceWifiActivity target;

  /**
   * Searches the whole window by starting at the decor view, so call it only after the layout has
   * been set on the window.
   */
  public BleBindDeviceWifiActivity_ViewBinding(BleBindDeviceWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Stores the target first, then assigns the fields one at a time; if a lookup fails, the fields
   * before it are already set and the rest keep their old values.
   */
  public BleBindDeviceWifiActivity_ViewBinding(BleBindDeviceWifiActivity target, View source) {
    this.target = target;

    // Each call finds the view under source by id and casts it to the given class; the quoted
    // field name appears in the error when the view is absent or of the wrong type.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.ri_judge_frequency = Utils.findRequiredViewAsType(source, R.id.ri_judge_frequency, "field 'ri_judge_frequency'", ResizableImageView.class);
    target.tv_judge_frequency = Utils.findRequiredViewAsType(source, R.id.tv_judge_frequency, "field 'tv_judge_frequency'", TextView.class);
    target.tip_connect_route = Utils.findRequiredViewAsType(source, R.id.tip_connect_route, "field 'tip_connect_route'", TextView.class);
    // Both Wi-Fi inputs are cast to SjLineEdit, so the layout must declare that class, or a
    // subclass of it, for these ids.
    target.et_wifi_ssid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'et_wifi_ssid'", SjLineEdit.class);
    target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", SjLineEdit.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
    target.ll_wifi_detetion = Utils.findRequiredViewAsType(source, R.id.ll_wifi_detetion, "field 'll_wifi_detetion'", LinearLayout.class);
    target.ll_ble_con_dev = Utils.findRequiredViewAsType(source, R.id.ll_ble_con_dev, "field 'll_ble_con_dev'", LinearLayout.class);
    target.ll_connect_wifi = Utils.findRequiredViewAsType(source, R.id.ll_connect_wifi, "field 'll_connect_wifi'", LinearLayout.class);
    // Steps 0 to 3 repeat one pattern: a row, a busy indicator, a finish image and a label, all
    // sharing the same step number.
    target.ll_step0 = Utils.findRequiredViewAsType(source, R.id.ll_step0, "field 'll_step0'", LinearLayout.class);
    target.step0_busy_indi = Utils.findRequiredViewAsType(source, R.id.step0_busy_indi, "field 'step0_busy_indi'", ProgressCircularIndeterminate.class);
    target.step0_finish_indi = Utils.findRequiredViewAsType(source, R.id.step0_finish_indi, "field 'step0_finish_indi'", ResizableImageView.class);
    target.tv_step0 = Utils.findRequiredViewAsType(source, R.id.tv_step0, "field 'tv_step0'", TextView.class);
    target.ll_step1 = Utils.findRequiredViewAsType(source, R.id.ll_step1, "field 'll_step1'", LinearLayout.class);
    target.step1_busy_indi = Utils.findRequiredViewAsType(source, R.id.step1_busy_indi, "field 'step1_busy_indi'", ProgressCircularIndeterminate.class);
    target.step1_finish_indi = Utils.findRequiredViewAsType(source, R.id.step1_finish_indi, "field 'step1_finish_indi'", ResizableImageView.class);
    target.tv_step1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tv_step1'", TextView.class);
    target.ll_step2 = Utils.findRequiredViewAsType(source, R.id.ll_step2, "field 'll_step2'", LinearLayout.class);
    target.step2_busy_indi = Utils.findRequiredViewAsType(source, R.id.step2_busy_indi, "field 'step2_busy_indi'", ProgressCircularIndeterminate.class);
    target.step2_finish_indi = Utils.findRequiredViewAsType(source, R.id.step2_finish_indi, "field 'step2_finish_indi'", ResizableImageView.class);
    target.tv_step2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tv_step2'", TextView.class);
    target.ll_step3 = Utils.findRequiredViewAsType(source, R.id.ll_step3, "field 'll_step3'", LinearLayout.class);
    target.step3_busy_indi = Utils.findRequiredViewAsType(source, R.id.step3_busy_indi, "field 'step3_busy_indi'", ProgressCircularIndeterminate.class);
    target.step3_finish_indi = Utils.findRequiredViewAsType(source, R.id.step3_finish_indi, "field 'step3_finish_indi'", ResizableImageView.class);
    target.tv_step3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tv_step3'", TextView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the view fields are nulled through it.
    BleBindDeviceWifiActivity target = this.target;
    // A second unbind finds null here and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, in the same order, so the activity holds no views
    // after unbind; a field added to the constructor needs a matching line here.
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
    target.ll_ble_con_dev = null;
    target.ll_connect_wifi = null;
    target.ll_step0 = null;
    target.step0_busy_indi = null;
    target.step0_finish_indi = null;
    target.tv_step0 = null;
    target.ll_step1 = null;
    target.step1_busy_indi = null;
    target.step1_finish_indi = null;
    target.tv_step1 = null;
    target.ll_step2 = null;
    target.step2_busy_indi = null;
    target.step2_finish_indi = null;
    target.tv_step2 = null;
    target.ll_step3 = null;
    target.step3_busy_indi = null;
    target.step3_finish_indi = null;
    target.tv_step3 = null;
    target.wait_spin_view = null;
  }
}
