/*
 * Connects ReceiveDeviceActivity's annotated view fields to the views in its layout. The
 * one-argument constructor searches under the window's decor view, and the two-argument one
 * searches under any given root. Each lookup checks the view's type and fails, naming the field,
 * when the id is missing or the view has another type. unbind reverses this by nulling every field
 * and the stored target.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_qr_code;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

import deadline.statebutton.StateButton;

public class ReceiveDeviceActivity_ViewBinding implements Unbinder {
  private ReceiveDeviceActivity target;

  public ReceiveDeviceActivity_ViewBinding(ReceiveDeviceActivity target) {
    // Searching from the decor view requires setContentView to have run already, so the layout
    // views are in the window.
    this(target, target.getWindow().getDecorView());
  }

  public ReceiveDeviceActivity_ViewBinding(ReceiveDeviceActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.btn_receive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btn_receive'", StateButton.class);
    target.tv_open_share_me_page = Utils.findRequiredViewAsType(source, R.id.tv_open_share_me_page, "field 'tv_open_share_me_page'", TextView.class);
    target.qr_show_view = Utils.findRequiredViewAsType(source, R.id.qr_show_view, "field 'qr_show_view'", ResizableImageView.class);
  }

  @Override
  public void unbind() {
    ReceiveDeviceActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.btn_receive = null;
    target.tv_open_share_me_page = null;
    target.qr_show_view = null;
  }
}
