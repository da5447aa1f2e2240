/*
 * Assigns each ButterKnife-bound view field of UserCenterActivity by looking up its id under a
 * root view, and clears those fields again in unbind.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    // Uses the window's decor view as root, so it only finds views after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.add_item_root = Utils.findRequiredViewAsType(source, R.id.id_add_item_root, "field 'add_item_root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    // A null target means unbind already ran; clearing target before the fields makes any second
    // call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.wait_spin_view = null;
    target.add_item_root = null;
  }
}
