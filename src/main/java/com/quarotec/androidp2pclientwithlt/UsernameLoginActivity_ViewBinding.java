/*
 * Connects UsernameLoginActivity's view fields to the views of its window and later releases them.
 * The one-argument constructor passes the window's decor view to the two-argument one as the root.
 * That constructor looks up each id under the root and assigns it to the matching field. unbind
 * reverses this by nulling every field, so the activity stops holding its views, and it works only
 * once per binding object.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import deadline.statebutton.StateButton;

/**
 * Binds the annotated fields of UsernameLoginActivity from activity_username_login.
 */
public class UsernameLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects an earlier
   * call.
   */
  private UsernameLoginActivity target;

  public UsernameLoginActivity_ViewBinding(UsernameLoginActivity target) {
    // The decor view is only a complete root once setContentView has run, so this constructor must
    // be called after it.
    this(target, target.getWindow().getDecorView());
  }

  public UsernameLoginActivity_ViewBinding(UsernameLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name goes into the message.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    // The layout must declare this view as a StateButton, or the type check here fails.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", StateButton.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_forget_password = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
    target.tv_login_with_phone = Utils.findRequiredViewAsType(source, R.id.tv_login_with_phone, "field 'tv_login_with_phone'", TextView.class);
    target.tv_local_cam = Utils.findRequiredViewAsType(source, R.id.tv_local_cam, "field 'tv_local_cam'", TextView.class);
    // The field order has no effect; each field is set independently.
    target.btn_wechat_login = Utils.findRequiredViewAsType(source, R.id.btn_wechat_login, "field 'btn_wechat_login'", Button.class);
  }

  @Override
  public void unbind() {
    UsernameLoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails the check above.
    this.target = null;

    // After this the activity's view fields are null, so using them after unbind throws a
    // NullPointerException.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_username = null;
    target.et_password = null;
    target.btn_login = null;
    target.tv_register = null;
    target.tv_forget_password = null;
    target.tv_login_with_phone = null;
    target.tv_local_cam = null;
    target.btn_wechat_login = null;
  }
}
