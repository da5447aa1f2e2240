/*
 * Connects the six view fields of MobileLoginWarnActivity to the views with matching ids, and
 * releases them again in unbind. The one-argument constructor passes the window's decor view as
 * the search root to the two-argument one. That constructor looks up each id and assigns the view
 * cast to the field's type; findRequiredViewAsType throws if a view is missing or has another
 * type.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

import deadline.statebutton.StateButton;

public class MobileLoginWarnActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MobileLoginWarnActivity target;

  public MobileLoginWarnActivity_ViewBinding(MobileLoginWarnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MobileLoginWarnActivity_ViewBinding(MobileLoginWarnActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.tv_login_with_phone_code = Utils.findRequiredViewAsType(source, R.id.tv_login_with_phone_code, "field 'tv_login_with_phone_code'", TextView.class);
  }

  @Override
  public void unbind() {
    MobileLoginWarnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a second call hits the null check above and
    // throws.
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_ok = null;
    target.tv_login_with_phone_code = null;
  }
}
