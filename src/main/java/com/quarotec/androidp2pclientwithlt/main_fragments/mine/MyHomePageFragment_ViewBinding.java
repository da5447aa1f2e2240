/*
 * Links the views in MyHomePageFragment's layout to its fields by id, and clears them again. The
 * constructor performs every lookup at bind time, and unbind nulls the same fields once.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import deadline.statebutton.StateButton;

public class MyHomePageFragment_ViewBinding implements Unbinder {
  private MyHomePageFragment target;

  /**
   * Each lookup fails if the id is absent or the view has another type. The quoted field name
   * identifies the failing field in that error.
   */
  public MyHomePageFragment_ViewBinding(MyHomePageFragment target, View source) {
    this.target = target;

    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.user_info_layout = Utils.findRequiredViewAsType(source, R.id.user_settings_layout, "field 'user_info_layout'", LinearLayout.class);
    target.user_msg = Utils.findRequiredViewAsType(source, R.id.user_msg, "field 'user_msg'", LinearLayout.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", SimpleDraweeView.class);
    target.user_id_show = Utils.findRequiredViewAsType(source, R.id.user_id_show, "field 'user_id_show'", TextView.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", StateButton.class);
    target.user_header_layout = Utils.findRequiredViewAsType(source, R.id.user_header_layout, "field 'user_header_layout'", RelativeLayout.class);
    target.im_right_user_arrow = Utils.findRequiredViewAsType(source, R.id.im_right_user_arrow, "field 'im_right_user_arrow'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyHomePageFragment target = this.target;
    // A second unbind call throws, because the line below already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeLayout = null;
    target.user_info_layout = null;
    target.user_msg = null;
    target.user_icon = null;
    target.user_id_show = null;
    target.btn_logout = null;
    target.user_header_layout = null;
    target.im_right_user_arrow = null;
    target.iv_share = null;
    target.iv_code = null;
  }
}
