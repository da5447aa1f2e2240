/*
 * Binds the views of BindDevFinalActivity in the way ButterKnife does: the constructor looks up
 * each bound id in a source view and stores the cast view in the matching activity field, and
 * unbind sets those fields back to null.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.final_bind;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;

import deadline.statebutton.StateButton;

import me.gujun.android.taggroup.TagGroup;

public class BindDevFinalActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind so that a second call can be
   * detected.
   */
  private BindDevFinalActivity target;

  public BindDevFinalActivity_ViewBinding(BindDevFinalActivity target) {
    // With no source view given, the lookups search the activity window's decor view, which
    // contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public BindDevFinalActivity_ViewBinding(BindDevFinalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_dev_name = Utils.findRequiredViewAsType(source, R.id.et_dev_name, "field 'et_dev_name'", SjLineEdit.class);
    target.dev_name_tag_group = Utils.findRequiredViewAsType(source, R.id.id_dev_name_tag_group, "field 'dev_name_tag_group'", TagGroup.class);
    target.et_dev_user = Utils.findRequiredViewAsType(source, R.id.et_dev_user, "field 'et_dev_user'", SjLineEdit.class);
    target.et_dev_pwd = Utils.findRequiredViewAsType(source, R.id.et_dev_pwd, "field 'et_dev_pwd'", SjLineEdit.class);
    target.btn_bind_device = Utils.findRequiredViewAsType(source, R.id.btn_bind_device, "field 'btn_bind_device'", StateButton.class);
  }

  @Override
  public void unbind() {
    BindDevFinalActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_dev_name = null;
    target.dev_name_tag_group = null;
    target.et_dev_user = null;
    target.et_dev_pwd = null;
    target.btn_bind_device = null;
  }
}
