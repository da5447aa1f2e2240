/*
 * Connects NetWorkDiagnosisActivity's annotated fields to its layout: the toolbar title and
 * buttons, seven of the status ImageViews, and the diagnosis button. The activity fetches its
 * remaining four status icons by id in initView instead. Each lookup finds the view by id under
 * the given root, checks its type, and fails naming the field when the view is missing or of
 * another class. unbind nulls the target and then every bound field.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class NetWorkDiagnosisActivity_ViewBinding implements Unbinder {
  private NetWorkDiagnosisActivity target;

  public NetWorkDiagnosisActivity_ViewBinding(NetWorkDiagnosisActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public NetWorkDiagnosisActivity_ViewBinding(NetWorkDiagnosisActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // These icon fields and the matching findViewById entries in initView point at the same views,
    // so either reference can be used.
    target.iv_play1 = Utils.findRequiredViewAsType(source, R.id.iv_play1, "field 'iv_play1'", ImageView.class);
    target.iv_play2 = Utils.findRequiredViewAsType(source, R.id.iv_play2, "field 'iv_play2'", ImageView.class);
    target.iv_play_back = Utils.findRequiredViewAsType(source, R.id.iv_play_back, "field 'iv_play_back'", ImageView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.iv_long_link = Utils.findRequiredViewAsType(source, R.id.iv_long_link, "field 'iv_long_link'", ImageView.class);
    target.iv_global_activation = Utils.findRequiredViewAsType(source, R.id.iv_global_activation, "field 'iv_global_activation'", ImageView.class);
    target.iv_ota_service = Utils.findRequiredViewAsType(source, R.id.iv_ota_service, "field 'iv_ota_service'", ImageView.class);
    target.btn_net_diagnosis = Utils.findRequiredViewAsType(source, R.id.btn_net_diagnosis, "field 'btn_net_diagnosis'", Button.class);
  }

  @Override
  public void unbind() {
    NetWorkDiagnosisActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.iv_play1 = null;
    target.iv_play2 = null;
    target.iv_play_back = null;
    target.iv_img = null;
    target.iv_long_link = null;
    target.iv_global_activation = null;
    target.iv_ota_service = null;
    target.btn_net_diagnosis = null;
  }
}
