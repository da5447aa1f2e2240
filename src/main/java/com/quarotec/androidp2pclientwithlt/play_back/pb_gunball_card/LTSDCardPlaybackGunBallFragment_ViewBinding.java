/*
 * Binds the views of the playback fragment's layout to its fields and later clears them. The
 * constructor looks up each view under the given source view by resource id with
 * Utils.findRequiredViewAsType, which throws if the id is missing or the view has another type,
 * and stores it in the matching field of the target fragment. unbind nulls those same fields so
 * the fragment no longer holds the view tree. The constructor must run before the fragment reads
 * any of these fields, and unbind may run only once per binding.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;

public class LTSDCardPlaybackGunBallFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already cleared, which
   * is what unbind checks before doing anything.
   */
  private LTSDCardPlaybackGunBallFragment target;

  /**
   * source is the root of the fragment's inflated layout. The quoted string passed with each
   * lookup names the field, so a failure message points at the field whose view is missing.
   * Lookups are independent of each other, but the first one that throws aborts the constructor
   * and leaves the fields assigned before it set.
   */
  @UiThread
  public LTSDCardPlaybackGunBallFragment_ViewBinding(LTSDCardPlaybackGunBallFragment target,
      View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    // Two separate play window containers, each looked up under its own id.
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", ConstraintLayout.class);
    target.play_win2 = Utils.findRequiredViewAsType(source, R.id.id_play_win2, "field 'play_win2'", ConstraintLayout.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    // Six control buttons looked up from six distinct ids, one per field, all as ImgButton.
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    // First render surface with its container, buffering tip and record indicator; the lines after
    // bind a second matching set under render_view1 and the ids ending in 2, which the fragment
    // keeps in separate fields.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.player_channel_win0 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout, "field 'player_channel_win0'", RelativeLayout.class);
    target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.player_channel_win_layout2 = Utils.findRequiredViewAsType(source, R.id.player_channel_win_layout2, "field 'player_channel_win_layout2'", RelativeLayout.class);
    target.render_view1 = Utils.findRequiredViewAsType(source, R.id.render_view1, "field 'render_view1'", ZoomableTextureView.class);
    target.layout_bufferingTip2 = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip2, "field 'layout_bufferingTip2'", LinearLayout.class);
    target.RecordIndicator2 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator2, "field 'RecordIndicator2'", RecordIndicator.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    // The time bar view with its enclosing layouts. The zoom and speed controls below are typed as
    // LinearLayout, not Button, so any code using these fields sees them as LinearLayout.
    target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ScalableTimebarView.class);
    target.timebar_layout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'timebar_layout'", LinearLayout.class);
    target.timebar_zoom_layout = Utils.findRequiredViewAsType(source, R.id.id_timebar_zoom_layout, "field 'timebar_zoom_layout'", LinearLayout.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", LinearLayout.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", LinearLayout.class);
    target.btn_speed_up = Utils.findRequiredViewAsType(source, R.id.btn_speed_up, "field 'btn_speed_up'", LinearLayout.class);
    // Looked up as RecyclerView; the fragment must attach its own adapter and layout manager to
    // it.
    target.lv_alarm_list = Utils.findRequiredViewAsType(source, R.id.lv_alarm_list, "field 'lv_alarm_list'", RecyclerView.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.iv_gun_ = Utils.findRequiredViewAsType(source, R.id.iv_gun_, "field 'iv_gun_'", ImageView.class);
    target.iv_ball_ = Utils.findRequiredViewAsType(source, R.id.iv_ball_, "field 'iv_ball_'", ImageView.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LTSDCardPlaybackGunBallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, in the same order. A field added to the
    // constructor must also be added here, or the fragment keeps a reference to that view after
    // unbinding.
    target.rootView = null;
    target.realplay_padding_area = null;
    target.tv_time_show = null;
    target.tv_speed = null;
    target.play_win = null;
    target.play_win2 = null;
    target.portrait_realplay_ctrl = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn4 = null;
    target.portrait_ctrl_btn5 = null;
    target.render_view0 = null;
    target.player_channel_win0 = null;
    target.layout_bufferingTip = null;
    target.RecordIndicator0 = null;
    target.player_channel_win_layout2 = null;
    target.render_view1 = null;
    target.layout_bufferingTip2 = null;
    target.RecordIndicator2 = null;
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.mScalableTimebarView = null;
    target.timebar_layout = null;
    target.timebar_zoom_layout = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.btn_speed_up = null;
    target.lv_alarm_list = null;
    target.icon_realplay = null;
    target.iv_gun_ = null;
    target.iv_ball_ = null;
    target.tv_play_time_show = null;
  }
}
