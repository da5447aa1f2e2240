/*
 * Fills the activity's view fields from a root view and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as that root, and each lookup demands a
 * view with the given id and class. unbind may run only once, and a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class PrepareEquipmentActivity_ViewBinding implements Unbinder {
  private PrepareEquipmentActivity target;

  public PrepareEquipmentActivity_ViewBinding(PrepareEquipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrepareEquipmentActivity_ViewBinding(PrepareEquipmentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, and the
    // quoted field name appears in that error.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.ll_scan_add = Utils.findRequiredViewAsType(source, R.id.ll_scan_add, "field 'll_scan_add'", LinearLayout.class);
    target.ll_lan_search_add = Utils.findRequiredViewAsType(source, R.id.ll_lan_search_add, "field 'll_lan_search_add'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrepareEquipmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind hits the check above instead of nulling the
    // fields a second time.
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.ll_scan_add = null;
    target.ll_lan_search_add = null;
  }
}
