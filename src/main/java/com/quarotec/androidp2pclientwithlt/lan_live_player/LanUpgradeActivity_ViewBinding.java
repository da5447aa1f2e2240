/*
 * Binds the views of a LanUpgradeActivity to its fields and clears them again. The constructor
 * looks up each view by id inside a source view and assigns it to the matching field of the
 * target, and unbind sets those same fields back to null. The one-argument constructor uses the
 * activity's window decor view as the source, so the activity's content must already be set when
 * it runs. unbind works once; a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

import deadline.statebutton.StateButton;

public class LanUpgradeActivity_ViewBinding implements Unbinder {
  private LanUpgradeActivity target;

  public LanUpgradeActivity_ViewBinding(LanUpgradeActivity target) {
    // Uses the decor view as the root, so each id is searched across the whole activity view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public LanUpgradeActivity_ViewBinding(LanUpgradeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.device_listview = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'device_listview'", ListView.class);
    target.btn_select = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btn_select'", StateButton.class);
    target.tip_text = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tip_text'", TextView.class);
    target.ptr_frame_layout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptr_frame_layout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LanUpgradeActivity target = this.target;
    // The target field doubles as a flag: null means unbind already ran, so a repeated call fails
    // loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is cleared.
    target.toolbar_normal = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.device_listview = null;
    target.btn_select = null;
    target.tip_text = null;
    target.ptr_frame_layout = null;
  }
}
