/*
 * Connects BindDevNavActivity's @BindView fields to views in its hierarchy and clears them again.
 * The one-argument constructor searches the window's decor view. The two-argument one looks up
 * each id in the given source and casts it, failing if a view is missing or of the wrong type.
 * unbind nulls the same four fields and may run only once per binding.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class BindDevNavActivity_ViewBinding implements Unbinder {
  private BindDevNavActivity target;

  @UiThread
  public BindDevNavActivity_ViewBinding(BindDevNavActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDevNavActivity_ViewBinding(BindDevNavActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.add_net_item_root = Utils.findRequiredViewAsType(source, R.id.id_add_net_item_root, "field 'add_net_item_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDevNavActivity target = this.target;
    // target doubles as the bound flag: it is nulled before the fields are cleared, so a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.add_net_item_root = null;
  }
}
