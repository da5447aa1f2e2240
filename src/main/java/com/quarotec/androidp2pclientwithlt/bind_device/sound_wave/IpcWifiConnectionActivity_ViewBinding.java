/*
 * Finds the views of the two-step connect-and-bind page in a root view and assigns them to the
 * activity's @BindView fields, then nulls them on unbind. ButterKnife.bind in the activity's
 * onCreate creates this object right after setContentView, so every ID below must exist in that
 * layout or the page fails at startup.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.sound_wave;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ProgressCircularIndeterminate;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

/**
 * Keeps the activity until unbind; null afterwards.
 */
public class IpcWifiConnectionActivity_ViewBinding implements Unbinder {
  private IpcWifiConnectionActivity target;

  public IpcWifiConnectionActivity_ViewBinding(IpcWifiConnectionActivity target) {
    // Takes the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public IpcWifiConnectionActivity_ViewBinding(IpcWifiConnectionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view is of another class, naming the quoted
    // field in the message.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // The step 2 and step 3 rows, progress indicators, finish icons and texts that the activity
    // toggles as searching and binding progress.
    target.ll_step2 = Utils.findRequiredViewAsType(source, R.id.ll_step2, "field 'll_step2'", LinearLayout.class);
    target.step2_busy_indi = Utils.findRequiredViewAsType(source, R.id.step2_busy_indi, "field 'step2_busy_indi'", ProgressCircularIndeterminate.class);
    target.step2_finish_indi = Utils.findRequiredViewAsType(source, R.id.step2_finish_indi, "field 'step2_finish_indi'", ResizableImageView.class);
    target.tv_step2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tv_step2'", TextView.class);
    target.ll_step3 = Utils.findRequiredViewAsType(source, R.id.ll_step3, "field 'll_step3'", LinearLayout.class);
    target.step3_busy_indi = Utils.findRequiredViewAsType(source, R.id.step3_busy_indi, "field 'step3_busy_indi'", ProgressCircularIndeterminate.class);
    target.step3_finish_indi = Utils.findRequiredViewAsType(source, R.id.step3_finish_indi, "field 'step3_finish_indi'", ResizableImageView.class);
    target.tv_step3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tv_step3'", TextView.class);
  }

  @Override
  public void unbind() {
    IpcWifiConnectionActivity target = this.target;
    // A repeated unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are null from here on, so its pending callbacks that touch them
    // would get null.
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.ll_step2 = null;
    target.step2_busy_indi = null;
    target.step2_finish_indi = null;
    target.tv_step2 = null;
    target.ll_step3 = null;
    target.step3_busy_indi = null;
    target.step3_finish_indi = null;
    target.tv_step3 = null;
  }
}
