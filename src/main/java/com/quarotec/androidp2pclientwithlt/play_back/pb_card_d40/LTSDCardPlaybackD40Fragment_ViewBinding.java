/*
 * Connects the D40 playback fragment's view fields to its inflated layout and clears them on
 * release. The constructor finds each id under the root view, casts it to the field's type and
 * assigns it; unbind nulls the same fields in the same order. Compared with the other playback
 * binding, play_win is a horizontal scroll view, rl_play_in is added, and pb_speed_show and
 * player_channel_win0 are absent. A field added to one method but not the other is either never
 * set or never cleared.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;

/**
 * Callers can hold this as an Unbinder and release the views without knowing the fragment type.
 */
public class LTSDCardPlaybackD40Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the binding as spent.
   */
  private LTSDCardPlaybackD40Fragment target;

  /**
   * Every id below must exist under source with the stated class, or construction stops with an
   * exception at the first mismatch.
   */
  public LTSDCardPlaybackD40Fragment_ViewBinding(LTSDCardPlaybackD40Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another class, naming the quoted field in
    // the error. Fields assigned before a failing line keep their views, and later ones stay
    // unset.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    // The same id as in the pb_card layout is cast to MyHorizontalScrollView here, so this
    // fragment's layout must declare that class for the id.
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", MyHorizontalScrollView.class);
    // Only this binding looks up rl_play_in, so this fragment's layout must contain it.
    target.rl_play_in = Utils.findRequiredViewAsType(source, R.id.rl_play_in, "field 'rl_play_in'", RelativeLayout.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.portrait_split_1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_split_1, "field 'portrait_split_1'", LinearLayout.class);
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn4 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn4, "field 'portrait_ctrl_btn4'", ImgButton.class);
    target.portrait_ctrl_btn5 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn5, "field 'portrait_ctrl_btn5'", ImgButton.class);
    // The fragment field must have a type that a ZoomableTextureView can be assigned to; a
    // narrower type would not compile here.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.mScalableTimebarView = Utils.findRequiredViewAsType(source, R.id.id_timebar, "field 'mScalableTimebarView'", ScalableTimebarView.class);
    target.timebar_layout = Utils.findRequiredViewAsType(source, R.id.timebar_layout, "field 'timebar_layout'", LinearLayout.class);
    target.timebar_zoom_layout = Utils.findRequiredViewAsType(source, R.id.id_timebar_zoom_layout, "field 'timebar_zoom_layout'", LinearLayout.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", LinearLayout.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", LinearLayout.class);
    target.btn_speed_up = Utils.findRequiredViewAsType(source, R.id.btn_speed_up, "field 'btn_speed_up'", LinearLayout.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    // Bound last here, but lookup order does not matter for success, since each lookup is
    // independent and only affects which fields are already set if a later one fails.
    target.lv_alarm_list = Utils.findRequiredViewAsType(source, R.id.lv_alarm_list, "field 'lv_alarm_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable for the resets below after the member is cleared.
    LTSDCardPlaybackD40Fragment target = this.target;
    // The first call leaves this.target null, so any further call throws IllegalStateException
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so the binding stops referencing the fragment and the guard
    // above rejects later calls.
    this.target = null;

    // Resets each bound view field so the fragment stops keeping the destroyed layout alive; reads
    // after this point return null.
    target.rootView = null;
    target.realplay_padding_area = null;
    target.tv_time_show = null;
    target.tv_speed = null;
    target.play_win = null;
    target.rl_play_in = null;
    target.portrait_realplay_ctrl = null;
    target.portrait_split_1 = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn4 = null;
    target.portrait_ctrl_btn5 = null;
    target.render_view0 = null;
    target.layout_bufferingTip = null;
    target.RecordIndicator0 = null;
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.mScalableTimebarView = null;
    target.timebar_layout = null;
    target.timebar_zoom_layout = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.btn_speed_up = null;
    target.icon_realplay = null;
    target.tv_play_time_show = null;
    target.lv_alarm_list = null;
  }
}
