/*
 * Connects an activity's view fields to the views of its layout, and later disconnects them. The
 * two-argument constructor searches a root view for each layout id, checks that the view found has
 * the expected class, and stores it in the matching field of the target activity. The one-argument
 * constructor uses the activity window's decor view as that root. unbind() then sets every field
 * back to null and drops the target, so each instance binds once and unbinds once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

/**
 * Implements the Butter Knife Unbinder contract. An instance is live from the moment a constructor
 * returns until unbind() is called, and it can make no second binding.
 */
public class IRCutSettingIPCActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. Null means unbind() has already run, and unbind() checks
   * for that state.
   */
  private IRCutSettingIPCActivity target;

  /**
   * Needs the activity's content view to be set before this runs, since the lookups search the
   * window's decor view. If a required id is missing from that view tree, the lookup throws
   * IllegalStateException.
   */
  public IRCutSettingIPCActivity_ViewBinding(IRCutSettingIPCActivity target) {
    // Delegates to the general constructor so that both constructors bind the same set of fields
    // in the same order.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches only the subtree under source. Ids that belong to another layout, or to
   * views not yet inflated, are not found.
   */
  public IRCutSettingIPCActivity_ViewBinding(IRCutSettingIPCActivity target, View source) {
    // Stored before any lookup runs, so unbind() can reach the activity even though this
    // constructor only writes into the target's fields.
    this.target = target;

    // The quoted text names the field in the error message. A required lookup throws
    // IllegalStateException when the id is absent, and also when the view found cannot be cast to
    // the given class, so the layout and these classes must stay in step.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The save button is looked up as a StateButton, so a plain Button in the layout under this id
    // would make the lookup fail.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.rl_normal_setting = Utils.findRequiredViewAsType(source, R.id.rl_normal_setting, "field 'rl_normal_setting'", RelativeLayout.class);
    // Cast to the project's SjLineEdit type. Other fields with the same le_ prefix are cast to the
    // same type, except le_led_brightness_value and le_led_brightness_developer_model.
    target.le_work_mode_select = Utils.findRequiredViewAsType(source, R.id.le_work_mode_select, "field 'le_work_mode_select'", SjLineEdit.class);
    target.sb_keep_color_on = Utils.findRequiredViewAsType(source, R.id.sb_keep_color_on, "field 'sb_keep_color_on'", SwitchButton.class);
    target.ircut_sensitivity_layout = Utils.findRequiredViewAsType(source, R.id.ircut_sensitivity_layout, "field 'ircut_sensitivity_layout'", LinearLayout.class);
    target.le_ircut_sensitivity_editor = Utils.findRequiredViewAsType(source, R.id.le_ircut_sensitivity_editor, "field 'le_ircut_sensitivity_editor'", SjLineEdit.class);
    target.ircut_day_night_time_layout = Utils.findRequiredViewAsType(source, R.id.ircut_day_night_time_layout, "field 'ircut_day_night_time_layout'", LinearLayout.class);
    target.le_ircut_start_time = Utils.findRequiredViewAsType(source, R.id.le_ircut_start_time, "field 'le_ircut_start_time'", SjLineEdit.class);
    target.le_ircut_end_time = Utils.findRequiredViewAsType(source, R.id.le_ircut_end_time, "field 'le_ircut_end_time'", SjLineEdit.class);
    target.ircut_led_mode_layout = Utils.findRequiredViewAsType(source, R.id.ircut_led_mode_layout, "field 'ircut_led_mode_layout'", LinearLayout.class);
    target.ircut_led_delay_layout = Utils.findRequiredViewAsType(source, R.id.ircut_led_delay_layout, "field 'ircut_led_delay_layout'", LinearLayout.class);
    target.ircut_manual_ctrl_layout = Utils.findRequiredViewAsType(source, R.id.ircut_manual_ctrl_layout, "field 'ircut_manual_ctrl_layout'", LinearLayout.class);
    target.btn_ircut_day_switch = Utils.findRequiredViewAsType(source, R.id.btn_ircut_day_switch, "field 'btn_ircut_day_switch'", StateButton.class);
    target.btn_ircut_night_switch = Utils.findRequiredViewAsType(source, R.id.btn_ircut_night_switch, "field 'btn_ircut_night_switch'", StateButton.class);
    target.le_ircut_led_mode = Utils.findRequiredViewAsType(source, R.id.le_ircut_led_mode, "field 'le_ircut_led_mode'", SjLineEdit.class);
    target.le_ircut_led_option = Utils.findRequiredViewAsType(source, R.id.le_ircut_led_option, "field 'le_ircut_led_option'", SjLineEdit.class);
    // Segment controls are bound as single views. Any segment listeners are left for the activity
    // to attach after binding.
    target.led_brightness_mode_list_view = Utils.findRequiredViewAsType(source, R.id.led_brightness_mode_list_view, "field 'led_brightness_mode_list_view'", SegmentControl.class);
    // Although it shares the le_ prefix with SjLineEdit fields, this id is cast to LinearLayout,
    // and so is le_led_brightness_developer_model below. The layout element under each of these
    // ids must be a LinearLayout or a subclass of it.
    target.le_led_brightness_value = Utils.findRequiredViewAsType(source, R.id.le_led_brightness_value, "field 'le_led_brightness_value'", LinearLayout.class);
    // The seek bar and the TextView bound just after it are separate views. Anything that keeps
    // the text in step with the bar's position has to be wired up by the activity.
    target.ircut_openled_delay_seek_bar = Utils.findRequiredViewAsType(source, R.id.ircut_openled_delay_seek_bar, "field 'ircut_openled_delay_seek_bar'", SeekBar.class);
    target.tvOpenledDelay = Utils.findRequiredViewAsType(source, R.id.tvOpenledDelay, "field 'tvOpenledDelay'", TextView.class);
    target.le_led_brightness_value_seek_bar = Utils.findRequiredViewAsType(source, R.id.le_led_brightness_value_seek_bar, "field 'le_led_brightness_value_seek_bar'", SeekBar.class);
    target.tvLedBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tvLedBrightnessValue, "field 'tvLedBrightnessValue'", TextView.class);
    target.le_led_brightness_developer_model = Utils.findRequiredViewAsType(source, R.id.le_led_brightness_developer_model, "field 'le_led_brightness_developer_model'", LinearLayout.class);
    target.le_ircut_openled_delay = Utils.findRequiredViewAsType(source, R.id.le_ircut_openled_delay, "field 'le_ircut_openled_delay'", SjLineEdit.class);
    target.le_light_off_sensitivity = Utils.findRequiredViewAsType(source, R.id.le_light_off_sensitivity, "field 'le_light_off_sensitivity'", SjLineEdit.class);
    target.btn_more_settings = Utils.findRequiredViewAsType(source, R.id.btn_more_settings, "field 'btn_more_settings'", RelativeLayout.class);
    target.rl_intelligent_double_light = Utils.findRequiredViewAsType(source, R.id.rl_intelligent_double_light, "field 'rl_intelligent_double_light'", RelativeLayout.class);
    target.rl_infrared_mode = Utils.findRequiredViewAsType(source, R.id.rl_infrared_mode, "field 'rl_infrared_mode'", RelativeLayout.class);
    target.rl_white_light_mode = Utils.findRequiredViewAsType(source, R.id.rl_white_light_mode, "field 'rl_white_light_mode'", RelativeLayout.class);
    target.iv_intelligent_double_light = Utils.findRequiredViewAsType(source, R.id.iv_intelligent_double_light, "field 'iv_intelligent_double_light'", ImageView.class);
    target.iv_infrared_mode = Utils.findRequiredViewAsType(source, R.id.iv_infrared_mode, "field 'iv_infrared_mode'", ImageView.class);
    target.iv_white_light_mode = Utils.findRequiredViewAsType(source, R.id.iv_white_light_mode, "field 'iv_white_light_mode'", ImageView.class);
    target.mode_set_layout = Utils.findRequiredViewAsType(source, R.id.mode_set_layout, "field 'mode_set_layout'", LinearLayout.class);
    target.ll_light_auto = Utils.findRequiredViewAsType(source, R.id.ll_light_auto, "field 'll_light_auto'", LinearLayout.class);
    target.ll_light_timing = Utils.findRequiredViewAsType(source, R.id.ll_light_timing, "field 'll_light_timing'", LinearLayout.class);
    // ir_open_light_control and ir_close_light_control use the same SegmentControl type as
    // led_brightness_mode_list_view, each under its own id.
    target.ir_open_light_control = Utils.findRequiredViewAsType(source, R.id.ir_open_light_control, "field 'ir_open_light_control'", SegmentControl.class);
    target.ir_close_light_control = Utils.findRequiredViewAsType(source, R.id.ir_close_light_control, "field 'ir_close_light_control'", SegmentControl.class);
    target.ll_auto_open_close = Utils.findRequiredViewAsType(source, R.id.ll_auto_open_close, "field 'll_auto_open_close'", LinearLayout.class);
    target.ll_timing_open_close = Utils.findRequiredViewAsType(source, R.id.ll_timing_open_close, "field 'll_timing_open_close'", LinearLayout.class);
    target.ll_open_light = Utils.findRequiredViewAsType(source, R.id.ll_open_light, "field 'll_open_light'", LinearLayout.class);
    target.ll_close_light = Utils.findRequiredViewAsType(source, R.id.ll_close_light, "field 'll_close_light'", LinearLayout.class);
    target.env_bright_seek_bar = Utils.findRequiredViewAsType(source, R.id.env_bright_seek_bar, "field 'env_bright_seek_bar'", SeekBar.class);
    target.close_light_sense_seek_bar = Utils.findRequiredViewAsType(source, R.id.close_light_sense_seek_bar, "field 'close_light_sense_seek_bar'", SeekBar.class);
    target.tvEnvBrightSeekBarValue = Utils.findRequiredViewAsType(source, R.id.tvEnvBrightSeekBarValue, "field 'tvEnvBrightSeekBarValue'", TextView.class);
    target.tvCloseLightSenseSeekBarValue = Utils.findRequiredViewAsType(source, R.id.tvCloseLightSenseSeekBarValue, "field 'tvCloseLightSenseSeekBarValue'", TextView.class);
    // Despite the _edit suffix, open_light_edit and close_light_edit are cast to TextView. Any
    // TextView subclass in the layout will pass the cast.
    target.open_light_edit = Utils.findRequiredViewAsType(source, R.id.open_light_edit, "field 'open_light_edit'", TextView.class);
    target.close_light_edit = Utils.findRequiredViewAsType(source, R.id.close_light_edit, "field 'close_light_edit'", TextView.class);
    target.iv_auto = Utils.findRequiredViewAsType(source, R.id.iv_auto, "field 'iv_auto'", ImageView.class);
    target.iv_timing = Utils.findRequiredViewAsType(source, R.id.iv_timing, "field 'iv_timing'", ImageView.class);
    target.ll_light = Utils.findRequiredViewAsType(source, R.id.ll_light, "field 'll_light'", LinearLayout.class);
    target.led_switch_layout = Utils.findRequiredViewAsType(source, R.id.led_switch_layout, "field 'led_switch_layout'", LinearLayout.class);
    target.sb_led_switch = Utils.findRequiredViewAsType(source, R.id.sb_led_switch, "field 'sb_led_switch'", SwitchButton.class);
    target.ll_light_normally_open = Utils.findRequiredViewAsType(source, R.id.ll_light_normally_open, "field 'll_light_normally_open'", LinearLayout.class);
    target.ll_light_normally_close = Utils.findRequiredViewAsType(source, R.id.ll_light_normally_close, "field 'll_light_normally_close'", LinearLayout.class);
    target.iv_normally_open = Utils.findRequiredViewAsType(source, R.id.iv_normally_open, "field 'iv_normally_open'", ImageView.class);
    // Fields are assigned one by one, in this order. If a lookup throws partway through, the
    // fields above it are already set on the activity and target is stored, but the caller never
    // receives the instance and so cannot call unbind().
    target.iv_normally_close = Utils.findRequiredViewAsType(source, R.id.iv_normally_close, "field 'iv_normally_close'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that the instance field can be cleared first while the fields are still
    // reachable.
    IRCutSettingIPCActivity target = this.target;
    // A second call finds target null and throws instead of quietly doing nothing, so callers must
    // make sure unbind() runs at most once per instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this instance no longer refers to the activity.
    this.target = null;

    // Each field assigned in the constructor is set to null here, in the same order. A field added
    // to one list must also be added to the other, or its view stays referenced after unbind.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_save = null;
    target.wait_spin_view = null;
    target.rl_normal_setting = null;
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
    target.ircut_openled_delay_seek_bar = null;
    target.tvOpenledDelay = null;
    target.le_led_brightness_value_seek_bar = null;
    target.tvLedBrightnessValue = null;
    target.le_led_brightness_developer_model = null;
    target.le_ircut_openled_delay = null;
    target.le_light_off_sensitivity = null;
    target.btn_more_settings = null;
    target.rl_intelligent_double_light = null;
    target.rl_infrared_mode = null;
    target.rl_white_light_mode = null;
    target.iv_intelligent_double_light = null;
    target.iv_infrared_mode = null;
    target.iv_white_light_mode = null;
    target.mode_set_layout = null;
    target.ll_light_auto = null;
    target.ll_light_timing = null;
    target.ir_open_light_control = null;
    target.ir_close_light_control = null;
    target.ll_auto_open_close = null;
    target.ll_timing_open_close = null;
    target.ll_open_light = null;
    target.ll_close_light = null;
    target.env_bright_seek_bar = null;
    target.close_light_sense_seek_bar = null;
    target.tvEnvBrightSeekBarValue = null;
    target.tvCloseLightSenseSeekBarValue = null;
    target.open_light_edit = null;
    target.close_light_edit = null;
    target.iv_auto = null;
    target.iv_timing = null;
    target.ll_light = null;
    target.led_switch_layout = null;
    target.sb_led_switch = null;
    target.ll_light_normally_open = null;
    target.ll_light_normally_close = null;
    target.iv_normally_open = null;
    // The last field bound in the constructor is also the last one cleared, so when unbind()
    // returns no bound view is referenced by either the activity's fields or this instance.
    target.iv_normally_close = null;
  }
}
