/*
 * Connects the share-scan activity to its layout. The constructor finds each required view by id
 * under a root view, the window's decor view by default, and stores it in the matching activity
 * field; unbind sets those fields back to null.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

public class DeviceSharingScanActivity_ViewBinding implements Unbinder {
  private DeviceSharingScanActivity target;

  public DeviceSharingScanActivity_ViewBinding(DeviceSharingScanActivity target) {
    // With no root given, the search covers the whole window, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSharingScanActivity_ViewBinding(DeviceSharingScanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that error.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ResizableImageView.class);
    target.tvShareConfirm = Utils.findRequiredViewAsType(source, R.id.tvShareConfirm, "field 'tvShareConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceSharingScanActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.etAccount = null;
    target.qrCode = null;
    target.tvShareConfirm = null;
  }
}
