/*
 * Ties the LAN live-view screen's views to fields of LanDeviceRealplayerActivity, then releases
 * them. These include the toolbar, the texture surface, the portrait control buttons, the talk
 * controls, the full-screen bar and the status overlays. Construction makes thirty-two required
 * lookups in a fixed order and writes each result directly into the activity. unbind() reverses
 * this by nulling the same thirty-two fields. So the activity's fields hold views only between
 * construction and unbind(), and this object keeps its reference to the activity only over that
 * same span.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.PTZCtrlView;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

public class LanDeviceRealplayerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null here is what marks the bindings as
   * already cleared.
   */
  private LanDeviceRealplayerActivity target;

  /**
   * Uses the window's decor view as the search root. It can only succeed after the activity's
   * content view is in place.
   */
  public LanDeviceRealplayerActivity_ViewBinding(LanDeviceRealplayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view whose subtree holds all the ids below. If a lookup finds nothing, or
   * finds a view of another class, it throws part way through, and the fields assigned before it
   * stay set.
   */
  public LanDeviceRealplayerActivity_ViewBinding(LanDeviceRealplayerActivity target,
      View source) {
    this.target = target;

    // rootView must be a ConstraintLayout in this screen's layout. The playback screen binds the
    // same id as a RelativeLayout, so layout edits have to keep each screen's class.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.realplay_padding_area = Utils.findRequiredViewAsType(source, R.id.id_realplay_padding_area, "field 'realplay_padding_area'", RelativeLayout.class);
    target.icon_realplay = Utils.findRequiredViewAsType(source, R.id.icon_realplay, "field 'icon_realplay'", TextView.class);
    target.tv_play_time_show = Utils.findRequiredViewAsType(source, R.id.id_play_time_show, "field 'tv_play_time_show'", TextView.class);
    target.tv_time_show = Utils.findRequiredViewAsType(source, R.id.id_time_show, "field 'tv_time_show'", TextView.class);
    // play_win is typed as a LinearLayout here but as a ConstraintLayout in the playback binding.
    // Each screen's layout must match its own binding.
    target.play_win = Utils.findRequiredViewAsType(source, R.id.id_play_win, "field 'play_win'", LinearLayout.class);
    target.ptz_ctrl_view = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_view, "field 'ptz_ctrl_view'", PTZCtrlView.class);
    target.portrait_realplay_ctrl = Utils.findRequiredViewAsType(source, R.id.id_portrait_realplay_ctrl, "field 'portrait_realplay_ctrl'", LinearLayout.class);
    target.portrait_ctrl_btn0 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn0, "field 'portrait_ctrl_btn0'", ImgButton.class);
    target.portrait_ctrl_btn1 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn1, "field 'portrait_ctrl_btn1'", ImgButton.class);
    target.portrait_ctrl_btn2 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn2, "field 'portrait_ctrl_btn2'", ImgButton.class);
    target.portrait_ctrl_btn3 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn3, "field 'portrait_ctrl_btn3'", ImgButton.class);
    target.portrait_ctrl_btn10 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn10, "field 'portrait_ctrl_btn10'", ImgButton.class);
    // The field name differs from its id: portrait_ctrl_talk reads id_portrait_ctrl_btn11. It is
    // also a plain Button, unlike the ImgButton fields around it. Renaming that id or changing the
    // widget's class means changing this line as well.
    target.portrait_ctrl_talk = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn11, "field 'portrait_ctrl_talk'", Button.class);
    target.btn_talk_text = Utils.findRequiredViewAsType(source, R.id.btn_talk_text, "field 'btn_talk_text'", TextView.class);
    target.portrait_ctrl_btn12 = Utils.findRequiredViewAsType(source, R.id.id_portrait_ctrl_btn12, "field 'portrait_ctrl_btn12'", ImgButton.class);
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.layout_bufferingTip = Utils.findRequiredViewAsType(source, R.id.layout_bufferingTip, "field 'layout_bufferingTip'", LinearLayout.class);
    target.get_timeout_layout = Utils.findRequiredViewAsType(source, R.id.id_get_timeout_layout, "field 'get_timeout_layout'", LinearLayout.class);
    target.RecordIndicator0 = Utils.findRequiredViewAsType(source, R.id.RecordIndicator0, "field 'RecordIndicator0'", RecordIndicator.class);
    target.fullscreen_toolbar = Utils.findRequiredViewAsType(source, R.id.fullscreen_toolbar, "field 'fullscreen_toolbar'", RelativeLayout.class);
    target.fullscreen_back = Utils.findRequiredViewAsType(source, R.id.fullscreen_back, "field 'fullscreen_back'", Button.class);
    target.fullscreen_minimize = Utils.findRequiredViewAsType(source, R.id.fullscreen_minimize, "field 'fullscreen_minimize'", Button.class);
    target.ll_talk_fullscreen = Utils.findRequiredViewAsType(source, R.id.ll_talk_fullscreen, "field 'll_talk_fullscreen'", RelativeLayout.class);
    target.btn_talk_f = Utils.findRequiredViewAsType(source, R.id.btn_talk_f, "field 'btn_talk_f'", Button.class);
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
    // mBottomNavigationBar is read from bottom_navigation_bar, and only as a LinearLayout. A
    // container of any other class under that id makes the whole binding throw.
    target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'", LinearLayout.class);
    target.center_ptz_area = Utils.findRequiredViewAsType(source, R.id.center_ptz_area, "field 'center_ptz_area'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before any view field is touched.
    // A repeated call therefore throws IllegalStateException rather than running twice.
    LanDeviceRealplayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled here, so the activity no longer holds its
    // views. Any activity code that reads these fields after unbind() sees null.
    target.rootView = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.realplay_padding_area = null;
    target.icon_realplay = null;
    target.tv_play_time_show = null;
    target.tv_time_show = null;
    target.play_win = null;
    target.ptz_ctrl_view = null;
    target.portrait_realplay_ctrl = null;
    target.portrait_ctrl_btn0 = null;
    target.portrait_ctrl_btn1 = null;
    target.portrait_ctrl_btn2 = null;
    target.portrait_ctrl_btn3 = null;
    target.portrait_ctrl_btn10 = null;
    target.portrait_ctrl_talk = null;
    target.btn_talk_text = null;
    target.portrait_ctrl_btn12 = null;
    target.render_view0 = null;
    target.layout_bufferingTip = null;
    target.get_timeout_layout = null;
    target.RecordIndicator0 = null;
    target.fullscreen_toolbar = null;
    target.fullscreen_back = null;
    target.fullscreen_minimize = null;
    target.ll_talk_fullscreen = null;
    target.btn_talk_f = null;
    target.line_wave_animation = null;
    target.mBottomNavigationBar = null;
    target.center_ptz_area = null;
  }
}
