/*
 * Fills the fragment's annotated view fields from the inflated layout and nulls them again on
 * unbind. The constructor looks up each id in source and casts it, so a missing view or a view of
 * the wrong type fails at bind time with the quoted field name in the error. unbind clears target
 * first, so a second call throws instead of running twice.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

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
   * Reached through ButterKnife.bind(this, mView) in onCreateView; each id below must exist in
   * fragment_my_home_page.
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
    // onDestroyView's unbinder.unbind() is the only caller shown, so this throws only if that runs
    // twice for one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten bound fields are cleared; view_need_offset in the fragment keeps its reference
    // to the old SwipeRefreshLayout.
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
