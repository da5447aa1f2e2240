/*
 * Connects each annotated view field of DeviceSharingPermissionActivity to the view with the
 * matching id under a source view, and sets them all back to null on unbind.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.WrapLinearLayout;
import com.suke.widget.SwitchButton;

public class DeviceSharingPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards, which marks the binding as cleared.
   */
  private DeviceSharingPermissionActivity target;

  /**
   * Without an explicit source view, the whole window's decor view is searched, so every id must
   * be present in the activity's content.
   */
  public DeviceSharingPermissionActivity_ViewBinding(DeviceSharingPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails at bind time if an id is missing or the view has the wrong type,
   * naming the field in its message.
   */
  public DeviceSharingPermissionActivity_ViewBinding(DeviceSharingPermissionActivity target,
      View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_share_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_share_phone_num, "field 'tv_share_phone_num'", TextView.class);
    target.sb_play = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sb_play'", SwitchButton.class);
    target.sb_dev_set = Utils.findRequiredViewAsType(source, R.id.sb_dev_set, "field 'sb_dev_set'", SwitchButton.class);
    target.sb_play_back = Utils.findRequiredViewAsType(source, R.id.sb_play_back, "field 'sb_play_back'", SwitchButton.class);
    target.sb_ptz = Utils.findRequiredViewAsType(source, R.id.sb_ptz, "field 'sb_ptz'", SwitchButton.class);
    target.sb_talk = Utils.findRequiredViewAsType(source, R.id.sb_talk, "field 'sb_talk'", SwitchButton.class);
    target.ll_new_share_dev = Utils.findRequiredViewAsType(source, R.id.ll_new_share_dev, "field 'll_new_share_dev'", LinearLayout.class);
    target.tv_new_share = Utils.findRequiredViewAsType(source, R.id.tv_new_share, "field 'tv_new_share'", TextView.class);
    target.ll_modify_permission = Utils.findRequiredViewAsType(source, R.id.ll_modify_permission, "field 'll_modify_permission'", LinearLayout.class);
    target.tv_modify_permission = Utils.findRequiredViewAsType(source, R.id.tv_modify_permission, "field 'tv_modify_permission'", TextView.class);
    target.tv_cancel_share = Utils.findRequiredViewAsType(source, R.id.tv_cancel_share, "field 'tv_cancel_share'", TextView.class);
    target.chn_share_container = Utils.findRequiredViewAsType(source, R.id.chn_share_container, "field 'chn_share_container'", LinearLayout.class);
    // The channel checkboxes are later added to this custom layout, which initData and both
    // permission senders read back in child order.
    target.chn_share_list_container = Utils.findRequiredViewAsType(source, R.id.chn_share_list_container, "field 'chn_share_list_container'", WrapLinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSharingPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is detected even if clearing the fields were
    // interrupted.
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.tv_share_phone_num = null;
    target.sb_play = null;
    target.sb_dev_set = null;
    target.sb_play_back = null;
    target.sb_ptz = null;
    target.sb_talk = null;
    target.ll_new_share_dev = null;
    target.tv_new_share = null;
    target.ll_modify_permission = null;
    target.tv_modify_permission = null;
    target.tv_cancel_share = null;
    target.chn_share_container = null;
    target.chn_share_list_container = null;
  }
}
