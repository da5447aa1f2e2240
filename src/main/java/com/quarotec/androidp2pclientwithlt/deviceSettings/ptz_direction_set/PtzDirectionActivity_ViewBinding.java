/*
 * Binds the views in PtzDirectionActivity's layout to its fields by id, and clears them again. The
 * two-argument constructor looks up each id under a root view and assigns the typed view to the
 * matching field on the target. The one-argument form uses the window's decor view as that root.
 * unbind releases the target and nulls every field it set.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

public class PtzDirectionActivity_ViewBinding implements Unbinder {
  private PtzDirectionActivity target;

  public PtzDirectionActivity_ViewBinding(PtzDirectionActivity target) {
    // Using the decor view as the root means each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PtzDirectionActivity_ViewBinding(PtzDirectionActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type; the quoted field
    // name goes into that error message.
    target.settings_group_content = Utils.findRequiredViewAsType(source, R.id.id_settings_group_content, "field 'settings_group_content'", LinearLayout.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.llFileUpload = Utils.findRequiredViewAsType(source, R.id.llFileUpload, "field 'llFileUpload'", LinearLayout.class);
    target.ll_mcu = Utils.findRequiredViewAsType(source, R.id.ll_mcu, "field 'll_mcu'", LinearLayout.class);
    target.tv_mcu = Utils.findRequiredViewAsType(source, R.id.tv_mcu, "field 'tv_mcu'", TextView.class);
  }

  @Override
  public void unbind() {
    PtzDirectionActivity target = this.target;
    // A second unbind throws because target is already null; nulling the fields afterwards lets
    // the activity drop its references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settings_group_content = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.wait_spin_view = null;
    target.llFileUpload = null;
    target.ll_mcu = null;
    target.tv_mcu = null;
  }
}
