/*
 * Binds the About screen's views into AboutActivity fields. These are the toolbar, app name and
 * version, logo, user-announcement and privacy text, upgrade controls, contact row and
 * current-server display. Lookups search the given root view, the window's decor view by default,
 * and store each found view in the matching target field. Unbind later nulls every field, and can
 * do so only once.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;

import com.facebook.drawee.view.DraweeView;

import deadline.statebutton.StateButton;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Needs the activity's layout already set, because every lookup searches the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when an id is missing or its view is not the
    // requested class. A layout edit that removes a view breaks binding here.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_app_version = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tv_app_version'", TextView.class);
    // The logo is typed as Fresco's DraweeView, so the layout view must be that class or a
    // subclass of it.
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", DraweeView.class);
    target.tv_user_announce = Utils.findRequiredViewAsType(source, R.id.tv_user_announce, "field 'tv_user_announce'", TextView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    // btn_upgrade is looked up as a TextView, so any TextView subclass in the layout satisfies it,
    // including a Button.
    target.btn_upgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'btn_upgrade'", TextView.class);
    target.btn_upgrade_pgy = Utils.findRequiredViewAsType(source, R.id.btn_upgrade_pgy, "field 'btn_upgrade_pgy'", StateButton.class);
    target.iv_upgrade = Utils.findRequiredViewAsType(source, R.id.iv_upgrade, "field 'iv_upgrade'", ImageView.class);
    target.tv_upgrade_info = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_info, "field 'tv_upgrade_info'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.rl_contact = Utils.findRequiredViewAsType(source, R.id.rl_contact, "field 'rl_contact'", RelativeLayout.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.ll_app_current_server = Utils.findRequiredViewAsType(source, R.id.ll_app_current_server, "field 'll_app_current_server'", LinearLayout.class);
    target.show_app_current_server = Utils.findRequiredViewAsType(source, R.id.show_app_current_server, "field 'show_app_current_server'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A repeated unbind throws here because the target reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views. The activity must not use them after unbinding.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_app_version = null;
    target.logoImageView = null;
    target.tv_user_announce = null;
    target.tv_privacy = null;
    target.btn_upgrade = null;
    target.btn_upgrade_pgy = null;
    target.iv_upgrade = null;
    target.tv_upgrade_info = null;
    target.tv_contact = null;
    target.rl_contact = null;
    target.tv_app_name = null;
    target.ll_app_current_server = null;
    target.show_app_current_server = null;
  }
}
