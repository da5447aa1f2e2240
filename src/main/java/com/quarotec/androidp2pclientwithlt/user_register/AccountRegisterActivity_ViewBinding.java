/*
 * Connects AccountRegisterActivity's @BindView fields to views in its layout. The constructors
 * look up each id under a root view and cast the result to the field's type, and unbind clears
 * those fields again. The one-argument constructor uses the window's decor view as the root.
 * Clearing is allowed once; a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.user_register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

import deadline.statebutton.StateButton;

public class AccountRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind; a null value marks the bindings as already cleared.
   */
  private AccountRegisterActivity target;

  public AccountRegisterActivity_ViewBinding(AccountRegisterActivity target) {
    // The decor view is the whole window, so ids anywhere in the content layout are found;
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public AccountRegisterActivity_ViewBinding(AccountRegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name is only used in that error message.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_captchar = Utils.findRequiredViewAsType(source, R.id.et_captchar, "field 'et_captchar'", EditText.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", StateButton.class);
    target.pwd_eye = Utils.findRequiredViewAsType(source, R.id.pwd_eye, "field 'pwd_eye'", ResizableImageView.class);
    target.tv_international_or_china = Utils.findRequiredViewAsType(source, R.id.tv_international_or_china, "field 'tv_international_or_china'", TextView.class);
    target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", StateButton.class);
    target.register_phone_remind = Utils.findRequiredViewAsType(source, R.id.register_phone_remind, "field 'register_phone_remind'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountRegisterActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the @BindView fields are cleared; the agreement, privacy and checkbox views, found with
    // findViewById in onCreate, are not handled here.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_username = null;
    target.et_password = null;
    target.et_phone = null;
    target.et_captchar = null;
    target.btn_register = null;
    target.pwd_eye = null;
    target.tv_international_or_china = null;
    target.btn_get_phone_code = null;
    target.register_phone_remind = null;
  }
}
