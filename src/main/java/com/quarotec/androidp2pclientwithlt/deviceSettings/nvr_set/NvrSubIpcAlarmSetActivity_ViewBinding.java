/*
 * Attaches NvrSubIpcAlarmSetActivity's annotated view fields to views found by id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup throws if the id is absent or the view is not of the stated type. The
 * layout therefore needs all seven ids, with the ok and cancel buttons as StateButton views.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

import deadline.statebutton.StateButton;

public class NvrSubIpcAlarmSetActivity_ViewBinding implements Unbinder {
  private NvrSubIpcAlarmSetActivity target;

  public NvrSubIpcAlarmSetActivity_ViewBinding(NvrSubIpcAlarmSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NvrSubIpcAlarmSetActivity_ViewBinding(NvrSubIpcAlarmSetActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    // Bound as a TextView here, whereas NvrInfoActivity binds the same id as a Button, so this
    // activity's field must accept a TextView.
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.root_container = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", LinearLayout.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    NvrSubIpcAlarmSetActivity target = this.target;
    // Guards against a second unbind. The target reference is dropped before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.root_container = null;
    target.btn_ok = null;
    target.btn_cancel = null;
    target.wait_spin_view = null;
  }
}
