/*
 * Connects the views of a MotionDetectTransChnActivity to its fields through ButterKnife's
 * Unbinder pattern, then clears them. Each view is found by resource id under a root view, cast to
 * the field's class and stored directly into the activity. unbind() reverses this by nulling each
 * field and releasing the activity, and it refuses a second call.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.motion_detect_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class MotionDetectTransChnActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind(); null afterwards, which is how a repeat unbind() is
   * detected.
   */
  private MotionDetectTransChnActivity target;

  /**
   * Uses the decor view of the activity's window as the search root, so the layout must be set
   * before this runs.
   */
  public MotionDetectTransChnActivity_ViewBinding(MotionDetectTransChnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view can serve as source, as long as every required id below lies under it.
   */
  public MotionDetectTransChnActivity_ViewBinding(MotionDetectTransChnActivity target,
      View source) {
    this.target = target;

    // A missing id or wrong widget class throws at this point with the quoted field name in the
    // message; the id id_toolbar_normal feeds the field toolbar_normal.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The SegmentControl, SwitchButton and StateButton classes passed here must be the exact
    // widgets the layout declares, or the cast fails while binding.
    target.md_sense_list_view = Utils.findRequiredViewAsType(source, R.id.md_sense_list_view, "field 'md_sense_list_view'", SegmentControl.class);
    target.sb_record = Utils.findRequiredViewAsType(source, R.id.sb_record, "field 'sb_record'", SwitchButton.class);
    target.sb_capture_img = Utils.findRequiredViewAsType(source, R.id.sb_capture_img, "field 'sb_capture_img'", SwitchButton.class);
    target.ftp_setting_layout = Utils.findRequiredViewAsType(source, R.id.ftp_setting_layout, "field 'ftp_setting_layout'", LinearLayout.class);
    target.sb_send_img_by_ftp = Utils.findRequiredViewAsType(source, R.id.sb_send_img_by_ftp, "field 'sb_send_img_by_ftp'", SwitchButton.class);
    target.email_setting_layout = Utils.findRequiredViewAsType(source, R.id.email_setting_layout, "field 'email_setting_layout'", LinearLayout.class);
    target.sb_send_img_by_email = Utils.findRequiredViewAsType(source, R.id.sb_send_img_by_email, "field 'sb_send_img_by_email'", SwitchButton.class);
    target.sb_enable_audio = Utils.findRequiredViewAsType(source, R.id.sb_enable_audio, "field 'sb_enable_audio'", SwitchButton.class);
    target.sb_enable_audio_night = Utils.findRequiredViewAsType(source, R.id.sb_enable_audio_night, "field 'sb_enable_audio_night'", SwitchButton.class);
    target.ll_audio_upload = Utils.findRequiredViewAsType(source, R.id.ll_audio_upload, "field 'll_audio_upload'", LinearLayout.class);
    target.btn_change_audio = Utils.findRequiredViewAsType(source, R.id.btn_change_audio, "field 'btn_change_audio'", StateButton.class);
    // Another case where the id and field name differ: id_time_frags_container fills
    // time_frags_container.
    target.time_frags_container = Utils.findRequiredViewAsType(source, R.id.id_time_frags_container, "field 'time_frags_container'", LinearLayout.class);
    target.add_time_frag = Utils.findRequiredViewAsType(source, R.id.add_time_frag, "field 'add_time_frag'", StateButton.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.ll_md_audio_day_night = Utils.findRequiredViewAsType(source, R.id.ll_md_audio_day_night, "field 'll_md_audio_day_night'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy before clearing this.target, so the nulling below still reaches the
    // activity.
    MotionDetectTransChnActivity target = this.target;
    // Throws when bindings were already cleared, so a repeat unbind() is reported rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor so the activity stops holding the views; keep this
    // list in step with the constructor.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.md_sense_list_view = null;
    target.sb_record = null;
    target.sb_capture_img = null;
    target.ftp_setting_layout = null;
    target.sb_send_img_by_ftp = null;
    target.email_setting_layout = null;
    target.sb_send_img_by_email = null;
    target.sb_enable_audio = null;
    target.sb_enable_audio_night = null;
    target.ll_audio_upload = null;
    target.btn_change_audio = null;
    target.time_frags_container = null;
    target.add_time_frag = null;
    target.btn_save = null;
    target.wait_spin_view = null;
    target.ll_md_audio_day_night = null;
  }
}
