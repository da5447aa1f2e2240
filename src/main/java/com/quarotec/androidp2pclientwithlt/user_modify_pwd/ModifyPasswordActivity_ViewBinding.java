/*
 * Connects the nine view fields of ModifyPasswordActivity to the views with matching ids: the
 * toolbar parts, three text inputs and two state buttons. unbind releases them again. The
 * one-argument constructor searches from the activity window's decor view. The two-argument one
 * accepts any root and fails through findRequiredViewAsType when an id is missing or its view has
 * a different type.
 */
package com.quarotec.androidp2pclientwithlt.user_modify_pwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

import deadline.statebutton.StateButton;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. unbind sets it to null, so a repeated call is refused.
   */
  private ModifyPasswordActivity target;

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run after the layout holding these ids is in place, because every lookup is required. The
   * et_ and btn_ fields set here are the ones onClick reads.
   */
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'et_phone_code'", EditText.class);
    target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
    target.btn_get_phone_code = Utils.findRequiredViewAsType(source, R.id.btn_get_phone_code, "field 'btn_get_phone_code'", StateButton.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // Throws on a second call, because the reference is cleared on the next line during the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to the bound views.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_phone = null;
    target.et_phone_code = null;
    target.et_new_pwd = null;
    target.btn_get_phone_code = null;
    target.btn_ok = null;
  }
}
