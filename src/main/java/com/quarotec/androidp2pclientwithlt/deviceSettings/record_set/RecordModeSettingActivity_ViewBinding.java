/*
 * Finds the views of RecordModeSettingActivity under a root view and assigns them to its fields;
 * unbind clears those fields and the target reference. The constructor throws if any of the
 * thirteen ids is missing from the layout or names a view of another class, so every id must exist
 * in the layout used.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.record_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;

import deadline.statebutton.StateButton;

public class RecordModeSettingActivity_ViewBinding implements Unbinder {
  private RecordModeSettingActivity target;

  public RecordModeSettingActivity_ViewBinding(RecordModeSettingActivity target) {
    // The one-argument form searches the activity window's decor view, so it needs setContentView
    // to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public RecordModeSettingActivity_ViewBinding(RecordModeSettingActivity target, View source) {
    this.target = target;

    // Field and id names differ here (toolbar_normal against id_toolbar_normal), so renaming
    // either one must keep this mapping in step.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // Both rows are bound as SettingsItem, so the layout elements with these ids must be of that
    // class or a subclass.
    target.select_rec_mode = Utils.findRequiredViewAsType(source, R.id.select_rec_mode, "field 'select_rec_mode'", SettingsItem.class);
    target.select_rec_stream = Utils.findRequiredViewAsType(source, R.id.select_rec_stream, "field 'select_rec_stream'", SettingsItem.class);
    target.extend_settings = Utils.findRequiredViewAsType(source, R.id.extend_settings, "field 'extend_settings'", LinearLayout.class);
    target.et_record_time = Utils.findRequiredViewAsType(source, R.id.et_record_time, "field 'et_record_time'", SjLineEdit.class);
    target.time_fragment_scroll_area = Utils.findRequiredViewAsType(source, R.id.time_fragment_scroll_area, "field 'time_fragment_scroll_area'", LinearLayout.class);
    // As with the toolbar, the id carries an id_ prefix that the field lacks.
    target.time_frags_container = Utils.findRequiredViewAsType(source, R.id.id_time_frags_container, "field 'time_frags_container'", LinearLayout.class);
    target.add_time_frag = Utils.findRequiredViewAsType(source, R.id.add_time_frag, "field 'add_time_frag'", StateButton.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    // This is the last lookup; if an earlier one throws, fields already assigned stay set on the
    // target.
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    RecordModeSettingActivity target = this.target;
    // A second unbind finds target null and throws instead of proceeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.select_rec_mode = null;
    target.select_rec_stream = null;
    target.extend_settings = null;
    target.et_record_time = null;
    target.time_fragment_scroll_area = null;
    target.time_frags_container = null;
    target.add_time_frag = null;
    target.btn_save = null;
    target.wait_spin_view = null;
  }
}
