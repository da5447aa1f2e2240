/*
 * Binds the five toolbar views of UserPrivacyProtocolActivity to its @BindView fields and clears
 * them on unbind. The one-argument constructor uses the activity window's decor view as the lookup
 * root, so the content view must already be set when it runs. Each lookup throws if its id is
 * missing or the view has another type. unbind may run once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.quarotec.androidp2pclientwithlt.protocol;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class UserPrivacyProtocolActivity_ViewBinding implements Unbinder {
  private UserPrivacyProtocolActivity target;

  @UiThread
  public UserPrivacyProtocolActivity_ViewBinding(UserPrivacyProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPrivacyProtocolActivity_ViewBinding(UserPrivacyProtocolActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bottom_btn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'bottom_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPrivacyProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.bottom_btn = null;
  }
}
