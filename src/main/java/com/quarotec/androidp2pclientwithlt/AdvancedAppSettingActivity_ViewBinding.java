/*
 * Connects the advanced settings screen's toolbar views and relay switch to
 * AdvancedAppSettingActivity fields, and clears them on unbind. Lookups run under the window's
 * decor view unless another root is given. Each lookup throws if its id is missing or its view has
 * another type.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;

public class AdvancedAppSettingActivity_ViewBinding implements Unbinder {
  private AdvancedAppSettingActivity target;

  public AdvancedAppSettingActivity_ViewBinding(AdvancedAppSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvancedAppSettingActivity_ViewBinding(AdvancedAppSettingActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.sb_udp_relay = Utils.findRequiredViewAsType(source, R.id.sb_udp_relay, "field 'sb_udp_relay'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    AdvancedAppSettingActivity target = this.target;
    // A second unbind fails here, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity's view fields are null and must not be used.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.sb_udp_relay = null;
  }
}
