/*
 * Fills and clears the five @BindView fields of HelpPageWebViewActivity. The two-argument
 * constructor looks each id up under the given root view and casts it to the field's type; the
 * text argument names the field in the error raised when a view is missing or of the wrong type.
 * unbind nulls the stored target and every bound field, so the binding can be cleared only once.
 */
package com.quarotec.androidp2pclientwithlt.web_view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class HelpPageWebViewActivity_ViewBinding implements Unbinder {
  private HelpPageWebViewActivity target;

  public HelpPageWebViewActivity_ViewBinding(HelpPageWebViewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public HelpPageWebViewActivity_ViewBinding(HelpPageWebViewActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bottom_btn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'bottom_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpPageWebViewActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.bottom_btn = null;
  }
}
