/*
 * Finds the LAN search screen's toolbar title and its left and right buttons in a root view and
 * stores them in the activity's fields; unbind sets the same three fields back to null.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Binds the LAN search screen's toolbar views.
 */
public class LanSearchP2pDevsActivity_ViewBinding implements Unbinder {
  private LanSearchP2pDevsActivity target;

  public LanSearchP2pDevsActivity_ViewBinding(LanSearchP2pDevsActivity target) {
    // Binding to the activity itself searches its window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LanSearchP2pDevsActivity_ViewBinding(LanSearchP2pDevsActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
  }

  @Override
  public void unbind() {
    LanSearchP2pDevsActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
  }
}
