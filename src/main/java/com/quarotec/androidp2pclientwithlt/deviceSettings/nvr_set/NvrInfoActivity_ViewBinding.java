/*
 * Attaches NvrInfoActivity's annotated view fields to views looked up by id, and detaches them on
 * unbind. ButterKnife.bind(this) in the activity's onCreate creates an instance that uses the
 * window decor view as the search root. Each lookup throws if the id is missing or the view has
 * another type, so the layout must contain all six ids. unbind nulls the same six fields and may
 * be called only once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

public class NvrInfoActivity_ViewBinding implements Unbinder {
  private NvrInfoActivity target;

  /**
   * Searches the whole window, so setContentView must run before binding for the six views to be
   * found.
   */
  public NvrInfoActivity_ViewBinding(NvrInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NvrInfoActivity_ViewBinding(NvrInfoActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.root_container = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", LinearLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    NvrInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.root_container = null;
    target.wait_spin_view = null;
  }
}
