/*
 * Connects each annotated view field of AudioSettingActivity to its view in the inflated layout,
 * and clears those fields again. The one-argument constructor searches the activity's window decor
 * view. The two-argument constructor looks up every id under the given view and fails if a view is
 * missing or has the wrong type. unbind nulls the fields once, and a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.audio_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.github.rubensousa.previewseekbar.PreviewSeekBar;
import com.github.rubensousa.previewseekbar.PreviewSeekBarLayout;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class AudioSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AudioSettingActivity target;

  public AudioSettingActivity_ViewBinding(AudioSettingActivity target) {
    // The decor view is used as the search root so every view of the content layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  public AudioSettingActivity_ViewBinding(AudioSettingActivity target, View source) {
    this.target = target;

    // The quoted field description is used in the error message if the id is missing or the view's
    // class does not match.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.aec_layout = Utils.findRequiredViewAsType(source, R.id.aec_layout, "field 'aec_layout'", LinearLayout.class);
    target.sb_pick_up = Utils.findRequiredViewAsType(source, R.id.sb_pick_up, "field 'sb_pick_up'", SwitchButton.class);
    target.pick_up_layout = Utils.findRequiredViewAsType(source, R.id.pick_up_layout, "field 'pick_up_layout'", LinearLayout.class);
    target.remindVoiceSwitch = Utils.findRequiredViewAsType(source, R.id.remindVoiceSwitch, "field 'remindVoiceSwitch'", LinearLayout.class);
    target.sbRemindVoice = Utils.findRequiredViewAsType(source, R.id.sbRemindVoice, "field 'sbRemindVoice'", SwitchButton.class);
    target.amplify_layout = Utils.findRequiredViewAsType(source, R.id.amplify_layout, "field 'amplify_layout'", LinearLayout.class);
    target.sb_amplify_on = Utils.findRequiredViewAsType(source, R.id.sb_amplify_on, "field 'sb_amplify_on'", SwitchButton.class);
    target.sb_aec_on = Utils.findRequiredViewAsType(source, R.id.sb_aec_on, "field 'sb_aec_on'", SwitchButton.class);
    target.volume_play_seek_bar = Utils.findRequiredViewAsType(source, R.id.volume_play_seek_bar, "field 'volume_play_seek_bar'", PreviewSeekBar.class);
    target.volume_seek_bar = Utils.findRequiredViewAsType(source, R.id.volume_seek_bar, "field 'volume_seek_bar'", PreviewSeekBar.class);
    target.tv_show_progress_volume_play = Utils.findRequiredViewAsType(source, R.id.tv_show_progress_volume_play, "field 'tv_show_progress_volume_play'", TextView.class);
    target.tv_show_progress_volume = Utils.findRequiredViewAsType(source, R.id.tv_show_progress_volume, "field 'tv_show_progress_volume'", TextView.class);
    target.volume_preview_layout = Utils.findRequiredViewAsType(source, R.id.volume_preview_layout, "field 'volume_preview_layout'", PreviewSeekBarLayout.class);
    target.volume_play_preview_layout = Utils.findRequiredViewAsType(source, R.id.volume_play_preview_layout, "field 'volume_play_preview_layout'", PreviewSeekBarLayout.class);
  }

  @Override
  public void unbind() {
    AudioSettingActivity target = this.target;
    // Guards against a second unbind, since target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the bindings are
    // released.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.btn_save = null;
    target.wait_spin_view = null;
    target.aec_layout = null;
    target.sb_pick_up = null;
    target.pick_up_layout = null;
    target.remindVoiceSwitch = null;
    target.sbRemindVoice = null;
    target.amplify_layout = null;
    target.sb_amplify_on = null;
    target.sb_aec_on = null;
    target.volume_play_seek_bar = null;
    target.volume_seek_bar = null;
    target.tv_show_progress_volume_play = null;
    target.tv_show_progress_volume = null;
    target.volume_preview_layout = null;
    target.volume_play_preview_layout = null;
  }
}
