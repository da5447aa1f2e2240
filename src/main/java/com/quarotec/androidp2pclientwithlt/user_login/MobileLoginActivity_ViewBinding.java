/*
 * Fills the @BindView fields of MobileLoginActivity from a view tree and nulls them on unbind. The
 * one-argument constructor searches the activity window's decor view, and the two-argument form
 * searches the given root. Every lookup uses Utils.findRequiredViewAsType, which throws if an id
 * is missing or the view's class does not match. This includes the two StateButton fields, so both
 * layouts the activity may inflate need those ids with that type. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

import deadline.statebutton.StateButton;

public class MobileLoginActivity_ViewBinding implements Unbinder {
  private MobileLoginActivity target;

  public MobileLoginActivity_ViewBinding(MobileLoginActivity target) {
    // Uses the whole window as the search root, so the layout must already be set when binding
    // happens.
    this(target, target.getWindow().getDecorView());
  }

  public MobileLoginActivity_ViewBinding(MobileLoginActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the exception message when a lookup fails.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_login_with_user = Utils.findRequiredViewAsType(source, R.id.tv_login_with_user, "field 'tv_login_with_user'", TextView.class);
    // These lookups cast to StateButton, so a plain Button under either id would fail here.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", StateButton.class);
    target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", StateButton.class);
  }

  @Override
  public void unbind() {
    MobileLoginActivity target = this.target;
    // A repeated unbind fails loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped first so this binding no longer keeps it alive.
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_phone = null;
    target.et_password = null;
    target.tv_login_with_user = null;
    target.btn_login = null;
    target.btn_get_phone_code = null;
  }
}
