/*
 * Connects the activity's view fields to the views with matching ids, and can disconnect them
 * again. The two-argument constructor looks up each of the twenty annotated fields under the given
 * root view and assigns it to the target. The one-argument constructor uses the activity window's
 * decor view as that root. unbind nulls the same twenty fields and drops the target reference, so
 * each binding can be cleared only once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.temprature_set;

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
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class TempratureHumidityActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private TempratureHumidityActivity target;

  public TempratureHumidityActivity_ViewBinding(TempratureHumidityActivity target) {
    // The decor view is the root of the whole window, so it contains every id from the layout
    // passed to setContentView. That layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TempratureHumidityActivity_ViewBinding(TempratureHumidityActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class.
    // The quoted field name is used in the error message if the view is missing or of another
    // type, so a layout change shows up here at bind time.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.id_temperature_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_temperature_settings_layout, "field 'id_temperature_settings_layout'", LinearLayout.class);
    target.id_humidity_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_humidity_settings_layout, "field 'id_humidity_settings_layout'", LinearLayout.class);
    target.id_gas_settings_layout = Utils.findRequiredViewAsType(source, R.id.id_gas_settings_layout, "field 'id_gas_settings_layout'", LinearLayout.class);
    target.le_temp_lower = Utils.findRequiredViewAsType(source, R.id.le_temp_lower, "field 'le_temp_lower'", SjLineEdit.class);
    target.temperature_lower_range = Utils.findRequiredViewAsType(source, R.id.temperature_lower_range, "field 'temperature_lower_range'", TextView.class);
    target.le_temp_upper = Utils.findRequiredViewAsType(source, R.id.le_temp_upper, "field 'le_temp_upper'", SjLineEdit.class);
    target.temperature_upper_range = Utils.findRequiredViewAsType(source, R.id.temperature_upper_range, "field 'temperature_upper_range'", TextView.class);
    target.le_humility_lower = Utils.findRequiredViewAsType(source, R.id.le_humility_lower, "field 'le_humility_lower'", SjLineEdit.class);
    target.humility_lower_range = Utils.findRequiredViewAsType(source, R.id.humility_lower_range, "field 'humility_lower_range'", TextView.class);
    target.le_humility_upper = Utils.findRequiredViewAsType(source, R.id.le_humility_upper, "field 'le_humility_upper'", SjLineEdit.class);
    target.humility_upper_range = Utils.findRequiredViewAsType(source, R.id.humility_upper_range, "field 'humility_upper_range'", TextView.class);
    target.sb_temp_open = Utils.findRequiredViewAsType(source, R.id.sb_temp_open, "field 'sb_temp_open'", SwitchButton.class);
    target.sb_humility_open = Utils.findRequiredViewAsType(source, R.id.sb_humility_open, "field 'sb_humility_open'", SwitchButton.class);
    target.sb_gas_open = Utils.findRequiredViewAsType(source, R.id.sb_gas_open, "field 'sb_gas_open'", SwitchButton.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
    // All twenty fields are set before the constructor returns, so the activity can use any of
    // them right after binding.
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  @Override
  public void unbind() {
    TempratureHumidityActivity target = this.target;
    // A second unbind throws instead of doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so the binding no longer holds the activity once
    // unbind returns.
    this.target = null;

    // Nulling each field removes the activity's references to the views. Afterwards any use of
    // these fields in the activity fails with a NullPointerException.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.id_temperature_settings_layout = null;
    target.id_humidity_settings_layout = null;
    target.id_gas_settings_layout = null;
    target.le_temp_lower = null;
    target.temperature_lower_range = null;
    target.le_temp_upper = null;
    target.temperature_upper_range = null;
    target.le_humility_lower = null;
    target.humility_lower_range = null;
    target.le_humility_upper = null;
    target.humility_upper_range = null;
    target.sb_temp_open = null;
    target.sb_humility_open = null;
    target.sb_gas_open = null;
    target.btn_save = null;
    target.wait_spin_view = null;
  }
}
