/*
 * Binds the toolbar views and the CustomTabsLayout of SelectListActivity into its fields, throwing
 * if any of the five ids is missing or of the wrong class; unbind nulls them again.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.rotation_direction_set;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.CustomTabsLayout;

public class SelectListActivity_ViewBinding implements Unbinder {
  private SelectListActivity target;

  public SelectListActivity_ViewBinding(SelectListActivity target) {
    // Searches the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectListActivity_ViewBinding(SelectListActivity target, View source) {
    this.target = target;

    // The field toolbar_normal maps to id_toolbar_normal; the error message names the field, not
    // the id.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.customTabLayout = Utils.findRequiredViewAsType(source, R.id.customTabLayout, "field 'customTabLayout'", CustomTabsLayout.class);
  }

  @Override
  public void unbind() {
    SelectListActivity target = this.target;
    // Bindings can be cleared only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.customTabLayout = null;
  }
}
