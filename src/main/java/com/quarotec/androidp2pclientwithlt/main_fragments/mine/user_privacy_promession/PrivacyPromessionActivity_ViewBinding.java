/*
 * Connects the activity's view fields to the views of its layout by id, and disconnects them
 * again. A constructor finds each view under the source view and assigns it to the matching field
 * of target, so it must run after the layout is set. unbind nulls those same fields and the stored
 * target, letting the views be released.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_privacy_promession;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class PrivacyPromessionActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the bindings as cleared.
   */
  private PrivacyPromessionActivity target;

  /**
   * Searches the whole window through its decor view, for when the activity is both the target and
   * the view source.
   */
  public PrivacyPromessionActivity_ViewBinding(PrivacyPromessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPromessionActivity_ViewBinding(PrivacyPromessionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent under
    // source or the view is not of the given class, so every one of these views must exist in the
    // layout.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_camera_permissions = Utils.findRequiredViewAsType(source, R.id.tv_camera_permissions, "field 'tv_camera_permissions'", TextView.class);
    target.tv_storage_permissions = Utils.findRequiredViewAsType(source, R.id.tv_storage_permissions, "field 'tv_storage_permissions'", TextView.class);
    target.tv_mic_permissions = Utils.findRequiredViewAsType(source, R.id.tv_mic_permissions, "field 'tv_mic_permissions'", TextView.class);
    target.tv_location_permissions = Utils.findRequiredViewAsType(source, R.id.tv_location_permissions, "field 'tv_location_permissions'", TextView.class);
    target.tv_popup_permissions = Utils.findRequiredViewAsType(source, R.id.tv_popup_permissions, "field 'tv_popup_permissions'", TextView.class);
    target.tv_suspension_permissions = Utils.findRequiredViewAsType(source, R.id.tv_suspension_permissions, "field 'tv_suspension_permissions'", TextView.class);
    target.tv_push_permissions = Utils.findRequiredViewAsType(source, R.id.tv_push_permissions, "field 'tv_push_permissions'", TextView.class);
    target.tv_start_self_permissions = Utils.findRequiredViewAsType(source, R.id.tv_start_self_permissions, "field 'tv_start_self_permissions'", TextView.class);
    target.ll_start_self = Utils.findRequiredViewAsType(source, R.id.ll_start_self, "field 'll_start_self'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyPromessionActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields that the constructor assigned.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_camera_permissions = null;
    target.tv_storage_permissions = null;
    target.tv_mic_permissions = null;
    target.tv_location_permissions = null;
    target.tv_popup_permissions = null;
    target.tv_suspension_permissions = null;
    target.tv_push_permissions = null;
    target.tv_start_self_permissions = null;
    target.ll_start_self = null;
  }
}
