/*
 * Finds the views of the record mode screen by id and stores them in the activity's fields,
 * checking each one's type. unbind later sets those same fields back to null. One constructor
 * takes the activity's window as the root. The other takes any view, so the same lookups also work
 * against a layout inflated elsewhere. The activity must declare a field with the matching name
 * and type for every view assigned here.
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
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import deadline.statebutton.StateButton;

/**
 * Binds the record mode screen's toolbar, mode and stream items, record time, time fragments and save button.
 */
public class RecordModeSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private RecordModeSettingActivity target;

  /**
   * Uses the decor view as root, so the layout must already be inflated.
   */
  public RecordModeSettingActivity_ViewBinding(RecordModeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and type-checked; a failure throws, naming the field.
   */
  public RecordModeSettingActivity_ViewBinding(RecordModeSettingActivity target, View source) {
    this.target = target;

    // The toolbar views: the bar itself, the left and right buttons and the title text.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    // The two settings rows are the custom SettingsItem type, and the record time is a SjLineEdit.
    // A view of another class under these ids fails the type check.
    target.select_rec_mode = Utils.findRequiredViewAsType(source, R.id.select_rec_mode, "field 'select_rec_mode'", SettingsItem.class);
    target.select_rec_stream = Utils.findRequiredViewAsType(source, R.id.select_rec_stream, "field 'select_rec_stream'", SettingsItem.class);
    target.et_record_time = Utils.findRequiredViewAsType(source, R.id.et_record_time, "field 'et_record_time'", SjLineEdit.class);
    target.extend_settings = Utils.findRequiredViewAsType(source, R.id.extend_settings, "field 'extend_settings'", LinearLayout.class);
    // These fields cover the time fragment part: the add button, the container the fragments go
    // into, the save button, the scroll area and the loading spinner.
    target.add_time_frag = Utils.findRequiredViewAsType(source, R.id.add_time_frag, "field 'add_time_frag'", StateButton.class);
    target.time_frags_container = Utils.findRequiredViewAsType(source, R.id.id_time_frags_container, "field 'time_frags_container'", LinearLayout.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    target.time_fragment_scroll_area = Utils.findRequiredViewAsType(source, R.id.time_fragment_scroll_area, "field 'time_fragment_scroll_area'", LinearLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  /**
   * Clears every bound view; calling it a second time throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // The activity is copied to a local first so the field can be cleared before the view fields
    // are nulled through the local.
    RecordModeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set. A field added to the constructor needs a
    // matching line here, or it keeps its view after unbind.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.main_toolbar_iv_right = null;
    target.select_rec_mode = null;
    target.select_rec_stream = null;
    target.et_record_time = null;
    target.extend_settings = null;
    target.add_time_frag = null;
    target.time_frags_container = null;
    target.btn_save = null;
    target.time_fragment_scroll_area = null;
    target.wait_spin_view = null;
  }
}
