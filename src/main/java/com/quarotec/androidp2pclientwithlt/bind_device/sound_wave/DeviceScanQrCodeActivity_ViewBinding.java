/*
 * Finds the QR-scan page's views in a root view and assigns them to the activity's fields, then
 * nulls them on unbind. Every lookup happens in the constructor, so the layout must already be
 * inflated and contain each ID.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.sound_wave;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import deadline.statebutton.StateButton;

/**
 * The target field is non-null only while the bindings are live.
 */
public class DeviceScanQrCodeActivity_ViewBinding implements Unbinder {
  private DeviceScanQrCodeActivity target;

  public DeviceScanQrCodeActivity_ViewBinding(DeviceScanQrCodeActivity target) {
    // Uses the window's decor view as root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceScanQrCodeActivity_ViewBinding(DeviceScanQrCodeActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // The found view must be a ResizableImageView; this and the SimpleDraweeView and StateButton
    // lookups below fail if the layout declares another class.
    target.example_image = Utils.findRequiredViewAsType(source, R.id.example_image, "field 'example_image'", ResizableImageView.class);
    target.scan_qrcode_hint = Utils.findRequiredViewAsType(source, R.id.scan_qrcode_hint, "field 'scan_qrcode_hint'", SimpleDraweeView.class);
    target.tv_bottom_tip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'", TextView.class);
    target.tv_bottom_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip1, "field 'tv_bottom_tip1'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
    target.tv_long_time_intent = Utils.findRequiredViewAsType(source, R.id.tv_long_time_intent, "field 'tv_long_time_intent'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceScanQrCodeActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these lets the views be freed with the activity; the fields read as null
    // afterwards.
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.example_image = null;
    target.scan_qrcode_hint = null;
    target.tv_bottom_tip = null;
    target.tv_bottom_tip1 = null;
    target.btn_next = null;
    target.tv_long_time_intent = null;
  }
}
