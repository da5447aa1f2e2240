/*
 * Binds each @BindView field of OtaActivity to the view with the matching id, and sets them all
 * back to null on unbind. ButterKnife.bind(this) in OtaActivity.onCreate creates this binding
 * after setContentView, so every id can already be found. Its constructor fills all fifteen
 * fields, and unbind clears the same fifteen fields.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.github.ybq.android.spinkit.SpinKitView;

import deadline.statebutton.StateButton;

public class OtaActivity_ViewBinding implements Unbinder {
  private OtaActivity target;

  public OtaActivity_ViewBinding(OtaActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public OtaActivity_ViewBinding(OtaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type; the quoted
    // field name only labels that error.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_device_gid = Utils.findRequiredViewAsType(source, R.id.tv_device_gid, "field 'tv_device_gid'", TextView.class);
    target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
    target.tv_device_version = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tv_device_version'", TextView.class);
    target.tv_device_serial = Utils.findRequiredViewAsType(source, R.id.tv_device_serial, "field 'tv_device_serial'", TextView.class);
    target.ll_serial = Utils.findRequiredViewAsType(source, R.id.ll_serial, "field 'll_serial'", LinearLayout.class);
    target.tv_device_build_date = Utils.findRequiredViewAsType(source, R.id.tv_device_build_date, "field 'tv_device_build_date'", TextView.class);
    target.tv_device_latest_version = Utils.findRequiredViewAsType(source, R.id.tv_device_latest_version, "field 'tv_device_latest_version'", TextView.class);
    target.spin_wait_upgrade = Utils.findRequiredViewAsType(source, R.id.spin_wait_upgrade, "field 'spin_wait_upgrade'", SpinKitView.class);
    target.ll_latest_ver = Utils.findRequiredViewAsType(source, R.id.ll_latest_ver, "field 'll_latest_ver'", LinearLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.btn_ctrl = Utils.findRequiredViewAsType(source, R.id.btn_ctrl, "field 'btn_ctrl'", StateButton.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields are, so a second call hits the IllegalStateException
    // instead of clearing the fields again.
    OtaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to its views once it is torn
    // down.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_device_gid = null;
    target.tv_device_type = null;
    target.tv_device_version = null;
    target.tv_device_serial = null;
    target.ll_serial = null;
    target.tv_device_build_date = null;
    target.tv_device_latest_version = null;
    target.spin_wait_upgrade = null;
    target.ll_latest_ver = null;
    target.wait_spin_view = null;
    target.btn_ctrl = null;
  }
}
