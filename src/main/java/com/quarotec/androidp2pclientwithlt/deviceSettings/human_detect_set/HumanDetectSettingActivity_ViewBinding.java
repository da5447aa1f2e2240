/*
 * Binds the view fields of HumanDetectSettingActivity to views found in a layout, and later
 * releases them. The constructor looks up every field by its R.id through
 * Utils.findRequiredViewAsType, which fails at once if a view is absent or has another type. So
 * the activity's content must be set before this object is built. unbind() takes the target
 * reference away first and then nulls every field it set, so each binding can be cleared only
 * once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.human_detect_set;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.new_module.PDAreaView;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

public class HumanDetectSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind(), and unbind() uses
   * null as its "already cleared" marker.
   */
  private HumanDetectSettingActivity target;

  /**
   * Uses the window's decor view as the search root, so an id anywhere in the activity's window,
   * toolbar included, can be found. The window must already hold the inflated layout at this
   * point.
   */
  public HumanDetectSettingActivity_ViewBinding(HumanDetectSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must contain every id listed below, because each lookup is required. Binding
   * against a smaller subtree that lacks one of them makes construction fail.
   */
  public HumanDetectSettingActivity_ViewBinding(HumanDetectSettingActivity target, View source) {
    this.target = target;

    // The quoted "field '...'" text only names the field in the error raised when the view is
    // missing or has the wrong type. Keep it in step with the field name when renaming.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.sb_enable_day = Utils.findRequiredViewAsType(source, R.id.sb_enable_day, "field 'sb_enable_day'", SwitchButton.class);
    target.sb_enable_night = Utils.findRequiredViewAsType(source, R.id.sb_enable_night, "field 'sb_enable_night'", SwitchButton.class);
    target.sb_enable_audio = Utils.findRequiredViewAsType(source, R.id.sb_enable_audio, "field 'sb_enable_audio'", SwitchButton.class);
    target.sb_enable_audio_night = Utils.findRequiredViewAsType(source, R.id.sb_enable_audio_night, "field 'sb_enable_audio_night'", SwitchButton.class);
    target.sb_enable_draw_rect = Utils.findRequiredViewAsType(source, R.id.sb_enable_draw_rect, "field 'sb_enable_draw_rect'", SwitchButton.class);
    target.sb_car = Utils.findRequiredViewAsType(source, R.id.sb_car, "field 'sb_car'", SwitchButton.class);
    target.sb_moto = Utils.findRequiredViewAsType(source, R.id.sb_moto, "field 'sb_moto'", SwitchButton.class);
    target.sb_scooter = Utils.findRequiredViewAsType(source, R.id.sb_scooter, "field 'sb_scooter'", SwitchButton.class);
    target.sb_bicycle = Utils.findRequiredViewAsType(source, R.id.sb_bicycle, "field 'sb_bicycle'", SwitchButton.class);
    target.sb_human = Utils.findRequiredViewAsType(source, R.id.sb_human, "field 'sb_human'", SwitchButton.class);
    // The ZoomableTextureView and the PDAreaView are bound here, so they are separate views that
    // the activity must keep aligned on its own.
    target.render_view0 = Utils.findRequiredViewAsType(source, R.id.render_view0, "field 'render_view0'", ZoomableTextureView.class);
    target.drawAreaView0 = Utils.findRequiredViewAsType(source, R.id.drawAreaView0, "field 'drawAreaView0'", PDAreaView.class);
    // The layout id (id_time_frags_container) and the field name (time_frags_container) differ
    // here. Renaming one does not rename the other.
    target.time_frags_container = Utils.findRequiredViewAsType(source, R.id.id_time_frags_container, "field 'time_frags_container'", LinearLayout.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    target.btn_clear_lines = Utils.findRequiredViewAsType(source, R.id.btn_clear_lines, "field 'btn_clear_lines'", StateButton.class);
    target.tip_draw_lines = Utils.findRequiredViewAsType(source, R.id.tip_draw_lines, "field 'tip_draw_lines'", TextView.class);
    target.add_time_frag = Utils.findRequiredViewAsType(source, R.id.add_time_frag, "field 'add_time_frag'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.ll_audio_upload = Utils.findRequiredViewAsType(source, R.id.ll_audio_upload, "field 'll_audio_upload'", LinearLayout.class);
    target.btn_change_audio = Utils.findRequiredViewAsType(source, R.id.btn_change_audio, "field 'btn_change_audio'", StateButton.class);
    target.rl_draw_rect_area = Utils.findRequiredViewAsType(source, R.id.rl_draw_rect_area, "field 'rl_draw_rect_area'", RelativeLayout.class);
    target.rect_twinkle_layout = Utils.findRequiredViewAsType(source, R.id.rect_twinkle_layout, "field 'rect_twinkle_layout'", LinearLayout.class);
    target.sb_enable_rect_twinkle = Utils.findRequiredViewAsType(source, R.id.sb_enable_rect_twinkle, "field 'sb_enable_rect_twinkle'", SwitchButton.class);
    target.draw_human_rect_layout = Utils.findRequiredViewAsType(source, R.id.draw_human_rect_layout, "field 'draw_human_rect_layout'", LinearLayout.class);
    target.sb_draw_human_rect = Utils.findRequiredViewAsType(source, R.id.sb_draw_human_rect, "field 'sb_draw_human_rect'", SwitchButton.class);
    target.track_human_layout = Utils.findRequiredViewAsType(source, R.id.track_human_layout, "field 'track_human_layout'", LinearLayout.class);
    target.change_time_track_layout = Utils.findRequiredViewAsType(source, R.id.change_time_track_layout, "field 'change_time_track_layout'", LinearLayout.class);
    target.sb_change_track = Utils.findRequiredViewAsType(source, R.id.sb_change_track, "field 'sb_change_track'", SwitchButton.class);
    target.sb_track_human = Utils.findRequiredViewAsType(source, R.id.sb_track_human, "field 'sb_track_human'", SwitchButton.class);
    // The check boxes for car, moto, scooter, bicycle and detection are bound separately from the
    // sb_ switches above. Each pair is two distinct views of the same layout.
    target.cb_car = Utils.findRequiredViewAsType(source, R.id.cb_car, "field 'cb_car'", CheckBox.class);
    target.cb_moto = Utils.findRequiredViewAsType(source, R.id.cb_moto, "field 'cb_moto'", CheckBox.class);
    target.cb_scooter = Utils.findRequiredViewAsType(source, R.id.cb_scooter, "field 'cb_scooter'", CheckBox.class);
    // The id and field are spelled cb_bycycle, unlike sb_bicycle and human_set_bicycle. The layout
    // must use this exact spelling or binding fails.
    target.cb_bycycle = Utils.findRequiredViewAsType(source, R.id.cb_bycycle, "field 'cb_bycycle'", CheckBox.class);
    target.cb_pd_detetion = Utils.findRequiredViewAsType(source, R.id.cb_pd_detetion, "field 'cb_pd_detetion'", CheckBox.class);
    target.flexible_time_segment = Utils.findRequiredViewAsType(source, R.id.flexible_time_segment, "field 'flexible_time_segment'", RelativeLayout.class);
    target.iv_time_segment = Utils.findRequiredViewAsType(source, R.id.iv_time_segment, "field 'iv_time_segment'", ImageView.class);
    target.human_set_car = Utils.findRequiredViewAsType(source, R.id.human_set_car, "field 'human_set_car'", LinearLayout.class);
    target.human_set_moto = Utils.findRequiredViewAsType(source, R.id.human_set_moto, "field 'human_set_moto'", LinearLayout.class);
    target.human_set_scooter = Utils.findRequiredViewAsType(source, R.id.human_set_scooter, "field 'human_set_scooter'", LinearLayout.class);
    target.human_set_bicycle = Utils.findRequiredViewAsType(source, R.id.human_set_bicycle, "field 'human_set_bicycle'", LinearLayout.class);
    target.human_set_human = Utils.findRequiredViewAsType(source, R.id.human_set_human, "field 'human_set_human'", LinearLayout.class);
    target.ll_br_set = Utils.findRequiredViewAsType(source, R.id.ll_br_set, "field 'll_br_set'", LinearLayout.class);
    target.sb_enable_br = Utils.findRequiredViewAsType(source, R.id.sb_enable_br, "field 'sb_enable_br'", SwitchButton.class);
    // Bound only as a SeekBar. No listener is attached here, so the activity must wire its change
    // handling itself.
    target.md_sense_seek_bar = Utils.findRequiredViewAsType(source, R.id.md_sense_seek_bar, "field 'md_sense_seek_bar'", SeekBar.class);
    target.tv_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tv_sensitivity'", TextView.class);
    target.ll_audio_day_night = Utils.findRequiredViewAsType(source, R.id.ll_audio_day_night, "field 'll_audio_day_night'", LinearLayout.class);
    target.tv_enable_open = Utils.findRequiredViewAsType(source, R.id.tv_enable_open, "field 'tv_enable_open'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference to a local before clearing the field, so the nulling below still
    // reaches the activity.
    HumanDetectSettingActivity target = this.target;
    // A second unbind(), or one after the bindings were otherwise cleared, throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind() call hit the check above.
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity stops holding its views.
    // Activity code that touches these fields after unbind() gets a NullPointerException.
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.sb_enable_day = null;
    target.sb_enable_night = null;
    target.sb_enable_audio = null;
    target.sb_enable_audio_night = null;
    target.sb_enable_draw_rect = null;
    target.sb_car = null;
    target.sb_moto = null;
    target.sb_scooter = null;
    target.sb_bicycle = null;
    target.sb_human = null;
    target.render_view0 = null;
    target.drawAreaView0 = null;
    target.time_frags_container = null;
    target.btn_ok = null;
    target.btn_clear_lines = null;
    target.tip_draw_lines = null;
    target.add_time_frag = null;
    target.wait_spin_view = null;
    target.ll_audio_upload = null;
    target.btn_change_audio = null;
    target.rl_draw_rect_area = null;
    target.rect_twinkle_layout = null;
    target.sb_enable_rect_twinkle = null;
    target.draw_human_rect_layout = null;
    target.sb_draw_human_rect = null;
    target.track_human_layout = null;
    target.change_time_track_layout = null;
    target.sb_change_track = null;
    target.sb_track_human = null;
    target.cb_car = null;
    target.cb_moto = null;
    target.cb_scooter = null;
    target.cb_bycycle = null;
    target.cb_pd_detetion = null;
    target.flexible_time_segment = null;
    target.iv_time_segment = null;
    target.human_set_car = null;
    target.human_set_moto = null;
    target.human_set_scooter = null;
    target.human_set_bicycle = null;
    target.human_set_human = null;
    target.ll_br_set = null;
    target.sb_enable_br = null;
    target.md_sense_seek_bar = null;
    target.tv_sensitivity = null;
    target.ll_audio_day_night = null;
    // This is the last field. Any view added to the constructor needs a matching line in this
    // list, or that view stays referenced after unbind().
    target.tv_enable_open = null;
  }
}
