/*
 * Copies views from a layout into the @BindView fields of LocalCamConnectionTipActivity and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as the
 * root; the two-argument form accepts any root view. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws if an id is absent or the view has the wrong type.
 * unbind may run only once per binding.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

import deadline.statebutton.StateButton;

public class LocalCamConnectionTipActivity_ViewBinding implements Unbinder {
  private LocalCamConnectionTipActivity target;

  public LocalCamConnectionTipActivity_ViewBinding(LocalCamConnectionTipActivity target) {
    // Delegates to the other constructor with the whole window's view tree as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public LocalCamConnectionTipActivity_ViewBinding(LocalCamConnectionTipActivity target,
      View source) {
    this.target = target;

    // Fields are filled in declaration order; a layout missing any of these ids fails here instead
    // of leaving a null field for later.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.tv_go_to_wifi_setting = Utils.findRequiredViewAsType(source, R.id.tv_go_to_wifi_setting, "field 'tv_go_to_wifi_setting'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalCamConnectionTipActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_ok = null;
    target.tv_go_to_wifi_setting = null;
  }
}
