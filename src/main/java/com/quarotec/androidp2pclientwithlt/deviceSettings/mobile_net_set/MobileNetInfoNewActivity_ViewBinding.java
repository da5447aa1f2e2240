/*
 * Binds the views of a MobileNetInfoNewActivity to its fields and later releases them, following
 * ButterKnife's Unbinder contract. A constructor looks up each view by resource id under a root
 * view, casts it to the field's declared type and writes it straight into the activity, so those
 * activity fields must be reachable from this package. unbind() nulls the same fields and drops
 * the held activity, and works only once per binding object. Binding must happen after the layout
 * is in place, because every lookup is required and fails when a view is missing.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.Switch4gTabsLayout;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.suke.widget.SwitchButton;

public class MobileNetInfoNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; kept so unbind() can null those fields, and reset to null
   * there to mark this binding as spent.
   */
  private MobileNetInfoNewActivity target;

  /**
   * Searches from the window's decor view, so any view in the activity's layout can be found; the
   * content view must already be set or the first lookup fails.
   */
  public MobileNetInfoNewActivity_ViewBinding(MobileNetInfoNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source parameter lets a caller choose the root to search; every id used below has to
   * resolve somewhere inside it.
   */
  public MobileNetInfoNewActivity_ViewBinding(MobileNetInfoNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent under source, and it also fails on a view of another class. The resource id here is
    // id_toolbar_normal although the field is toolbar_normal. Lookups run in this order, so a
    // failure partway leaves the earlier fields assigned.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.id_manufacturer = Utils.findRequiredViewAsType(source, R.id.id_manufacturer, "field 'id_manufacturer'", TextView.class);
    target.id_model = Utils.findRequiredViewAsType(source, R.id.id_model, "field 'id_model'", TextView.class);
    target.id_iccid = Utils.findRequiredViewAsType(source, R.id.id_iccid, "field 'id_iccid'", TextView.class);
    target.id_imei = Utils.findRequiredViewAsType(source, R.id.id_imei, "field 'id_imei'", TextView.class);
    target.id_imsi = Utils.findRequiredViewAsType(source, R.id.id_imsi, "field 'id_imsi'", TextView.class);
    target.id_operator = Utils.findRequiredViewAsType(source, R.id.id_operator, "field 'id_operator'", TextView.class);
    target.id_serv_status = Utils.findRequiredViewAsType(source, R.id.id_serv_status, "field 'id_serv_status'", TextView.class);
    target.id_sim_status = Utils.findRequiredViewAsType(source, R.id.id_sim_status, "field 'id_sim_status'", TextView.class);
    target.id_dial_status = Utils.findRequiredViewAsType(source, R.id.id_dial_status, "field 'id_dial_status'", TextView.class);
    target.id_signal_level = Utils.findRequiredViewAsType(source, R.id.id_signal_level, "field 'id_signal_level'", TextView.class);
    target.btn_save_ = Utils.findRequiredViewAsType(source, R.id.btn_save_, "field 'btn_save_'", Button.class);
    target.ll_switch_card = Utils.findRequiredViewAsType(source, R.id.ll_switch_card, "field 'll_switch_card'", LinearLayout.class);
    // The class argument must match the widget declared in the layout for this id; if the layout's
    // widget type changes, the cast fails when binding rather than later.
    target.customCardTabLayout = Utils.findRequiredViewAsType(source, R.id.customCardTabLayout, "field 'customCardTabLayout'", Switch4gTabsLayout.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.rlTelecom1 = Utils.findRequiredViewAsType(source, R.id.rlTelecom1, "field 'rlTelecom1'", RelativeLayout.class);
    target.rlMobile1 = Utils.findRequiredViewAsType(source, R.id.rlMobile1, "field 'rlMobile1'", RelativeLayout.class);
    target.tvTelecomStatus = Utils.findRequiredViewAsType(source, R.id.tvTelecomStatus, "field 'tvTelecomStatus'", TextView.class);
    target.tvMobileStatus = Utils.findRequiredViewAsType(source, R.id.tvMobileStatus, "field 'tvMobileStatus'", TextView.class);
    target.ivTelecomSignal = Utils.findRequiredViewAsType(source, R.id.ivTelecomSignal, "field 'ivTelecomSignal'", ImageView.class);
    target.ivMoblieSignal = Utils.findRequiredViewAsType(source, R.id.ivMoblieSignal, "field 'ivMoblieSignal'", ImageView.class);
    target.ivMobile = Utils.findRequiredViewAsType(source, R.id.ivMobile, "field 'ivMobile'", ImageView.class);
    target.ivTelecom = Utils.findRequiredViewAsType(source, R.id.ivTelecom, "field 'ivTelecom'", ImageView.class);
    target.tvTelecomIccid = Utils.findRequiredViewAsType(source, R.id.tvTelecomIccid, "field 'tvTelecomIccid'", TextView.class);
    target.tvMoblieIccid = Utils.findRequiredViewAsType(source, R.id.tvMoblieIccid, "field 'tvMoblieIccid'", TextView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.llCurrentInfo = Utils.findRequiredViewAsType(source, R.id.llCurrentInfo, "field 'llCurrentInfo'", LinearLayout.class);
    target.ivCurrentStatus = Utils.findRequiredViewAsType(source, R.id.ivCurrentStatus, "field 'ivCurrentStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local first, so the activity's fields can still be cleared after
    // this.target is reset.
    MobileNetInfoNewActivity target = this.target;
    // A second unbind() call on the same object stops here with an exception instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views; any view added to
    // the constructor needs a matching line in this list.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.id_manufacturer = null;
    target.id_model = null;
    target.id_iccid = null;
    target.id_imei = null;
    target.id_imsi = null;
    target.id_operator = null;
    target.id_serv_status = null;
    target.id_sim_status = null;
    target.id_dial_status = null;
    target.id_signal_level = null;
    target.btn_save_ = null;
    target.ll_switch_card = null;
    target.customCardTabLayout = null;
    target.switchButton = null;
    target.rlTelecom1 = null;
    target.rlMobile1 = null;
    target.tvTelecomStatus = null;
    target.tvMobileStatus = null;
    target.ivTelecomSignal = null;
    target.ivMoblieSignal = null;
    target.ivMobile = null;
    target.ivTelecom = null;
    target.tvTelecomIccid = null;
    target.tvMoblieIccid = null;
    target.wait_spin_view = null;
    target.llCurrentInfo = null;
    target.ivCurrentStatus = null;
  }
}
