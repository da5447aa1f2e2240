/*
 * Binds the views of IRCutSettingActivity's layout into that activity's fields and clears them
 * again. A constructor looks up each view by id under a root view, checks that it is the expected
 * class, and assigns it to the matching field; unbind later sets the same fields to null. Binding
 * has to happen after the layout is in place, and unbind may run only once per binding object. The
 * activity then reads the toolbar, the save button, the spinner, the editors, the switch, the
 * segment control and the section layouts through these fields.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_nvr_set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class IRCutSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled. It stays non-null until unbind runs, and null from then
   * on marks the bindings as cleared.
   */
  private IRCutSettingActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the lookups below fail.
   */
  public IRCutSettingActivity_ViewBinding(IRCutSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches under source for the id and casts the view to the given class. The quoted
   * string names the field in the exception thrown when a view is missing or has another type, so
   * one missing id aborts the whole binding.
   */
  public IRCutSettingActivity_ViewBinding(IRCutSettingActivity target, View source) {
    this.target = target;

    // Toolbar container, its two side buttons and title come first; they are looked up in the same
    // way as every field below.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    // The line editors, the switch and the segment control hold the IR-cut setting values the
    // activity shows and edits.
    target.le_work_mode_select = Utils.findRequiredViewAsType(source, R.id.le_work_mode_select, "field 'le_work_mode_select'", SjLineEdit.class);
    target.sb_keep_color_on = Utils.findRequiredViewAsType(source, R.id.sb_keep_color_on, "field 'sb_keep_color_on'", SwitchButton.class);
    // These LinearLayouts group the sensitivity, day/night time, LED mode, LED delay and
    // manual-control sections, so the activity can treat each section as one view.
    target.ircut_sensitivity_layout = Utils.findRequiredViewAsType(source, R.id.ircut_sensitivity_layout, "field 'ircut_sensitivity_layout'", LinearLayout.class);
    target.le_ircut_sensitivity_editor = Utils.findRequiredViewAsType(source, R.id.le_ircut_sensitivity_editor, "field 'le_ircut_sensitivity_editor'", SjLineEdit.class);
    target.ircut_day_night_time_layout = Utils.findRequiredViewAsType(source, R.id.ircut_day_night_time_layout, "field 'ircut_day_night_time_layout'", LinearLayout.class);
    target.le_ircut_start_time = Utils.findRequiredViewAsType(source, R.id.le_ircut_start_time, "field 'le_ircut_start_time'", SjLineEdit.class);
    target.le_ircut_end_time = Utils.findRequiredViewAsType(source, R.id.le_ircut_end_time, "field 'le_ircut_end_time'", SjLineEdit.class);
    target.ircut_led_mode_layout = Utils.findRequiredViewAsType(source, R.id.ircut_led_mode_layout, "field 'ircut_led_mode_layout'", LinearLayout.class);
    target.ircut_led_delay_layout = Utils.findRequiredViewAsType(source, R.id.ircut_led_delay_layout, "field 'ircut_led_delay_layout'", LinearLayout.class);
    target.ircut_manual_ctrl_layout = Utils.findRequiredViewAsType(source, R.id.ircut_manual_ctrl_layout, "field 'ircut_manual_ctrl_layout'", LinearLayout.class);
    // Two buttons for switching between day and night by hand, inside the manual-control section
    // bound above.
    target.btn_ircut_day_switch = Utils.findRequiredViewAsType(source, R.id.btn_ircut_day_switch, "field 'btn_ircut_day_switch'", StateButton.class);
    target.btn_ircut_night_switch = Utils.findRequiredViewAsType(source, R.id.btn_ircut_night_switch, "field 'btn_ircut_night_switch'", StateButton.class);
    target.le_ircut_led_mode = Utils.findRequiredViewAsType(source, R.id.le_ircut_led_mode, "field 'le_ircut_led_mode'", SjLineEdit.class);
    target.le_ircut_led_option = Utils.findRequiredViewAsType(source, R.id.le_ircut_led_option, "field 'le_ircut_led_option'", SjLineEdit.class);
    target.led_brightness_mode_list_view = Utils.findRequiredViewAsType(source, R.id.led_brightness_mode_list_view, "field 'led_brightness_mode_list_view'", SegmentControl.class);
    target.le_led_brightness_value = Utils.findRequiredViewAsType(source, R.id.le_led_brightness_value, "field 'le_led_brightness_value'", SjLineEdit.class);
    target.le_ircut_openled_delay = Utils.findRequiredViewAsType(source, R.id.le_ircut_openled_delay, "field 'le_ircut_openled_delay'", SjLineEdit.class);
    target.le_light_off_sensitivity = Utils.findRequiredViewAsType(source, R.id.le_light_off_sensitivity, "field 'le_light_off_sensitivity'", SjLineEdit.class);
    target.btn_more_settings = Utils.findRequiredViewAsType(source, R.id.btn_more_settings, "field 'btn_more_settings'", RelativeLayout.class);
    // Three rows paired with the three image views below, one row and one image per light mode.
    target.rl_intelligent_double_light = Utils.findRequiredViewAsType(source, R.id.rl_intelligent_double_light, "field 'rl_intelligent_double_light'", RelativeLayout.class);
    target.rl_infrared_mode = Utils.findRequiredViewAsType(source, R.id.rl_infrared_mode, "field 'rl_infrared_mode'", RelativeLayout.class);
    target.rl_white_light_mode = Utils.findRequiredViewAsType(source, R.id.rl_white_light_mode, "field 'rl_white_light_mode'", RelativeLayout.class);
    target.iv_intelligent_double_light = Utils.findRequiredViewAsType(source, R.id.iv_intelligent_double_light, "field 'iv_intelligent_double_light'", ImageView.class);
    target.iv_infrared_mode = Utils.findRequiredViewAsType(source, R.id.iv_infrared_mode, "field 'iv_infrared_mode'", ImageView.class);
    target.iv_white_light_mode = Utils.findRequiredViewAsType(source, R.id.iv_white_light_mode, "field 'iv_white_light_mode'", ImageView.class);
    target.rl_normal_setting = Utils.findRequiredViewAsType(source, R.id.rl_normal_setting, "field 'rl_normal_setting'", RelativeLayout.class);
  }

  /**
   * Clears every field the constructor set, so the activity no longer holds references to its
   * views.
   */
  @Override
  public void unbind() {
    // The field is copied to a local and then nulled before the views are cleared. A second call
    // therefore finds null and throws instead of clearing twice.
    IRCutSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound; every field assigned in the constructor
    // must also appear here.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_save = null;
    target.wait_spin_view = null;
    target.le_work_mode_select = null;
    target.sb_keep_color_on = null;
    target.ircut_sensitivity_layout = null;
    target.le_ircut_sensitivity_editor = null;
    target.ircut_day_night_time_layout = null;
    target.le_ircut_start_time = null;
    target.le_ircut_end_time = null;
    target.ircut_led_mode_layout = null;
    target.ircut_led_delay_layout = null;
    target.ircut_manual_ctrl_layout = null;
    target.btn_ircut_day_switch = null;
    target.btn_ircut_night_switch = null;
    target.le_ircut_led_mode = null;
    target.le_ircut_led_option = null;
    target.led_brightness_mode_list_view = null;
    target.le_led_brightness_value = null;
    target.le_ircut_openled_delay = null;
    target.le_light_off_sensitivity = null;
    target.btn_more_settings = null;
    target.rl_intelligent_double_light = null;
    target.rl_infrared_mode = null;
    target.rl_white_light_mode = null;
    target.iv_intelligent_double_light = null;
    target.iv_infrared_mode = null;
    target.iv_white_light_mode = null;
    target.rl_normal_setting = null;
  }
}
