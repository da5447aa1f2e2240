/*
 * Finds each view of the activity's layout by resource id and assigns it to the matching field of
 * a MobileNetInfoActivity, then nulls those same fields when released. The one-argument
 * constructor searches the activity window's decor view, and the two-argument constructor searches
 * any given root. unbind may run only once per binder, because a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.Switch4gTabsLayout;

import deadline.statebutton.StateButton;

public class MobileNetInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards, which is how unbind detects a
   * repeated call.
   */
  private MobileNetInfoActivity target;

  public MobileNetInfoActivity_ViewBinding(MobileNetInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires the view to exist and to be of the given class. The quoted text names the
   * field in the library's exception when a lookup fails, so one absent or mistyped id aborts the
   * whole binding.
   */
  public MobileNetInfoActivity_ViewBinding(MobileNetInfoActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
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
    // Bound as a StateButton, so the view with this id in the layout must be of that type.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.ll_switch_card = Utils.findRequiredViewAsType(source, R.id.ll_switch_card, "field 'll_switch_card'", LinearLayout.class);
    target.customCardTabLayout = Utils.findRequiredViewAsType(source, R.id.customCardTabLayout, "field 'customCardTabLayout'", Switch4gTabsLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity while this binder already holds no reference to it.
    MobileNetInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to its views; this list must stay
    // in step with the assignments in the constructor.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.ptr_frame_layout = null;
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
    target.btn_save = null;
    target.ll_switch_card = null;
    target.customCardTabLayout = null;
  }
}
