/*
 * ButterKnife binder for NetWorkSpeedActivity: the constructor finds each annotated view id under
 * a root view and assigns it, cast to its field type, into the activity's fields. unbind sets
 * every one of those fields to null and drops the activity reference. The one-argument constructor
 * uses the activity window's decor view as the root, so it needs setContentView to have run first.
 */
package com.quarotec.androidp2pclientwithlt.Tools;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class NetWorkSpeedActivity_ViewBinding implements Unbinder {
  private NetWorkSpeedActivity target;

  public NetWorkSpeedActivity_ViewBinding(NetWorkSpeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NetWorkSpeedActivity_ViewBinding(NetWorkSpeedActivity target, View source) {
    this.target = target;

    // Each lookup is required: an id missing from source makes the call throw, and the quoted
    // field name is used in that error message.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_show_net_speed = Utils.findRequiredViewAsType(source, R.id.tv_show_net_speed, "field 'tv_show_net_speed'", TextView.class);
    target.btn_detetion = Utils.findRequiredViewAsType(source, R.id.btn_detetion, "field 'btn_detetion'", Button.class);
    target.tv_current_display = Utils.findRequiredViewAsType(source, R.id.tv_current_display, "field 'tv_current_display'", TextView.class);
    target.tv_display_db = Utils.findRequiredViewAsType(source, R.id.tv_display_db, "field 'tv_display_db'", TextView.class);
    target.tv_warn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tv_warn'", TextView.class);
    target.iv_index = Utils.findRequiredViewAsType(source, R.id.iv_index, "field 'iv_index'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference locally and clears this.target first, so a second unbind call throws
    // instead of running again.
    NetWorkSpeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_show_net_speed = null;
    target.btn_detetion = null;
    target.tv_current_display = null;
    target.tv_display_db = null;
    target.tv_warn = null;
    target.iv_index = null;
  }
}
