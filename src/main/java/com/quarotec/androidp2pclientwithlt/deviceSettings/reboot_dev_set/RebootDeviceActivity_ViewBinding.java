/*
 * Looks up the four views of RebootDeviceActivity under a root view and stores them in its fields;
 * unbind nulls those fields and drops the target.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.reboot_dev_set;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.github.ybq.android.spinkit.SpinKitView;

import deadline.statebutton.StateButton;

public class RebootDeviceActivity_ViewBinding implements Unbinder {
  private RebootDeviceActivity target;

  public RebootDeviceActivity_ViewBinding(RebootDeviceActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RebootDeviceActivity_ViewBinding(RebootDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.spin_view = Utils.findRequiredViewAsType(source, R.id.spin_view, "field 'spin_view'", SpinKitView.class);
    target.result_pic = Utils.findRequiredViewAsType(source, R.id.result_pic, "field 'result_pic'", ResizableImageView.class);
    target.tip_txt = Utils.findRequiredViewAsType(source, R.id.tip_txt, "field 'tip_txt'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
  }

  @Override
  public void unbind() {
    RebootDeviceActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spin_view = null;
    target.result_pic = null;
    target.tip_txt = null;
    target.btn_ok = null;
  }
}
