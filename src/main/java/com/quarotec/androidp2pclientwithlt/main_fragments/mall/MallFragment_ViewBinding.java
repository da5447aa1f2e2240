/*
 * Binds MallFragment's four view fields (back key, title, settings layout and WebView) from the
 * fragment's root view, and nulls them on unbind.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mall;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  /**
   * source must be the inflated fragment layout; any missing id throws during construction.
   */
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The field name differs from the layout id it is bound to.
    target.user_info_layout = Utils.findRequiredViewAsType(source, R.id.user_settings_layout, "field 'user_info_layout'", LinearLayout.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    MallFragment target = this.target;
    // Only one unbind per binding; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.user_info_layout = null;
    target.web_view = null;
  }
}
