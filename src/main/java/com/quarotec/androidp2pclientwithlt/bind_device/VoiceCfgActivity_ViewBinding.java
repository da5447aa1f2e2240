/*
 * Butter Knife binder for VoiceCfgActivity: a constructor looks up each annotated view by id under
 * the given root and stores it in the activity's field, and unbind clears those fields again.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.raderView.VoiceLineView;

import deadline.statebutton.StateButton;

public class VoiceCfgActivity_ViewBinding implements Unbinder {
  private VoiceCfgActivity target;

  public VoiceCfgActivity_ViewBinding(VoiceCfgActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so
    // setContentView must already have run, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceCfgActivity_ViewBinding(VoiceCfgActivity target, View source) {
    this.target = target;

    // A missing id fails with an exception naming the field.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.voiceLineView = Utils.findRequiredViewAsType(source, R.id.voicLine, "field 'voiceLineView'", VoiceLineView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
  }

  @Override
  public void unbind() {
    VoiceCfgActivity target = this.target;
    // A second unbind throws instead of passing silently; clearing target first makes that check
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.voiceLineView = null;
    target.btn_next = null;
  }
}
