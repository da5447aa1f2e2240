/*
 * Connects VideoEncodeActivity's bound fields to views in its layout and clears them on unbind.
 * The views are a toolbar, a save button, a spinner, and two parallel groups, one for the main
 * stream and one for the sub stream. Each group has a quality SegmentControl, SjLineEdit fields
 * for custom bitrate, frame rate, codec and resolution, two range TextViews and a custom bitrate
 * layout. The constructor looks up every id under a root view, and unbind resets every field to
 * null and may run only once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.sevenheaven.segmentcontrol.SegmentControl;

import deadline.statebutton.StateButton;

public class VideoEncodeActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; its null state tells unbind the fields are already cleared.
   */
  private VideoEncodeActivity target;

  /**
   * Binds against the activity's window decor view, so it only finds the views after the
   * activity's content view has been set.
   */
  public VideoEncodeActivity_ViewBinding(VideoEncodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another class throws, naming the field in
   * the quoted string, so layout ids and field types must stay in step with this list.
   */
  public VideoEncodeActivity_ViewBinding(VideoEncodeActivity target, View source) {
    this.target = target;

    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // Main stream group: its container, quality selector, custom bitrate and frame rate edits,
    // their range labels, the custom bitrate layout, codec and resolution.
    target.id_main_stream_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_main_stream_settings_layout, "field 'id_main_stream_settings_layout'", LinearLayout.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.main_stream_quality_list_view = Utils.findRequiredViewAsType(source, R.id.main_stream_quality_list_view, "field 'main_stream_quality_list_view'", SegmentControl.class);
    target.le_main_stream_custom_bitrate = Utils.findRequiredViewAsType(source, R.id.le_main_stream_custom_bitrate, "field 'le_main_stream_custom_bitrate'", SjLineEdit.class);
    target.le_main_stream_framerate = Utils.findRequiredViewAsType(source, R.id.le_main_stream_framerate, "field 'le_main_stream_framerate'", SjLineEdit.class);
    target.main_stream_bitrate_range = Utils.findRequiredViewAsType(source, R.id.main_stream_bitrate_range, "field 'main_stream_bitrate_range'", TextView.class);
    target.main_stream_framerate_range = Utils.findRequiredViewAsType(source, R.id.main_stream_framerate_range, "field 'main_stream_framerate_range'", TextView.class);
    target.main_custom_bitrate_layout = Utils.findRequiredViewAsType(source, R.id.main_custom_bitrate_layout, "field 'main_custom_bitrate_layout'", LinearLayout.class);
    target.le_main_codec = Utils.findRequiredViewAsType(source, R.id.le_main_codec, "field 'le_main_codec'", SjLineEdit.class);
    target.le_main_resolution = Utils.findRequiredViewAsType(source, R.id.le_main_resolution, "field 'le_main_resolution'", SjLineEdit.class);
    // Sub stream group, bound in the same order and with the same view types as the main stream
    // group above.
    target.id_sub_stream_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_sub_stream_settings_layout, "field 'id_sub_stream_settings_layout'", LinearLayout.class);
    target.sub_stream_quality_list_view = Utils.findRequiredViewAsType(source, R.id.sub_stream_quality_list_view, "field 'sub_stream_quality_list_view'", SegmentControl.class);
    target.le_sub_stream_custom_bitrate = Utils.findRequiredViewAsType(source, R.id.le_sub_stream_custom_bitrate, "field 'le_sub_stream_custom_bitrate'", SjLineEdit.class);
    target.le_sub_stream_framerate = Utils.findRequiredViewAsType(source, R.id.le_sub_stream_framerate, "field 'le_sub_stream_framerate'", SjLineEdit.class);
    target.sub_stream_bitrate_range = Utils.findRequiredViewAsType(source, R.id.sub_stream_bitrate_range, "field 'sub_stream_bitrate_range'", TextView.class);
    target.sub_stream_framerate_range = Utils.findRequiredViewAsType(source, R.id.sub_stream_framerate_range, "field 'sub_stream_framerate_range'", TextView.class);
    target.sub_custom_bitrate_layout = Utils.findRequiredViewAsType(source, R.id.sub_custom_bitrate_layout, "field 'sub_custom_bitrate_layout'", LinearLayout.class);
    target.le_sub_codec = Utils.findRequiredViewAsType(source, R.id.le_sub_codec, "field 'le_sub_codec'", SjLineEdit.class);
    target.le_sub_resolution = Utils.findRequiredViewAsType(source, R.id.le_sub_resolution, "field 'le_sub_resolution'", SjLineEdit.class);
    // The spinner is bound last; the order does not matter since each lookup is independent.
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    VideoEncodeActivity target = this.target;
    // A second call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 24 fields the constructor set, so the activity holds no view references after
    // unbinding.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.id_main_stream_settings_layout = null;
    target.btn_save = null;
    target.main_stream_quality_list_view = null;
    target.le_main_stream_custom_bitrate = null;
    target.le_main_stream_framerate = null;
    target.main_stream_bitrate_range = null;
    target.main_stream_framerate_range = null;
    target.main_custom_bitrate_layout = null;
    target.le_main_codec = null;
    target.le_main_resolution = null;
    target.id_sub_stream_settings_layout = null;
    target.sub_stream_quality_list_view = null;
    target.le_sub_stream_custom_bitrate = null;
    target.le_sub_stream_framerate = null;
    target.sub_stream_bitrate_range = null;
    target.sub_stream_framerate_range = null;
    target.sub_custom_bitrate_layout = null;
    target.le_sub_codec = null;
    target.le_sub_resolution = null;
    target.wait_spin_view = null;
  }
}
