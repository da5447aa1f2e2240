/*
 * Fills the toolbar fields of HelpPageWebViewActivity from a view tree and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the root. A binding can be
 * cleared only once.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HelpPageWebViewActivity_ViewBinding implements Unbinder {
  private HelpPageWebViewActivity target;

  @UiThread
  public HelpPageWebViewActivity_ViewBinding(HelpPageWebViewActivity target) {
    // Delegates to the two-argument constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpPageWebViewActivity_ViewBinding(HelpPageWebViewActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, and the error
    // message names the field.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bottom_btn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'bottom_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpPageWebViewActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to these views.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.bottom_btn = null;
  }
}
