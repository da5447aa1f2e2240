/*
 * Connects ApConfigActivity's fields to the hotspot-setup layout and releases them again. The
 * single-argument constructor delegates to the two-argument one, which assigns every field in a
 * fixed order. unbind nulls the same fields. The three scene layouts, the Wi-Fi list container,
 * the empty view and the radar view are all bound together, so the activity can switch between
 * them without further lookups.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.raderView.RadarView;
import deadline.statebutton.StateButton;

/**
 * Binds the hotspot setup screen's toolbar, its three scenes, the Wi-Fi list and the radar.
 */
public class ApConfigActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private ApConfigActivity target;

  /**
   * Uses the decor view as root, so the layout must already be inflated.
   */
  public ApConfigActivity_ViewBinding(ApConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and type-checked; a failure throws, naming the field.
   */
  public ApConfigActivity_ViewBinding(ApConfigActivity target, View source) {
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The three scenes are separate RelativeLayouts; all three are bound, so which one is visible
    // is up to the activity.
    target.scan_ap_scene = Utils.findRequiredViewAsType(source, R.id.scan_ap_scene, "field 'scan_ap_scene'", RelativeLayout.class);
    target.connecting_ap_scene = Utils.findRequiredViewAsType(source, R.id.connecting_ap_scene, "field 'connecting_ap_scene'", RelativeLayout.class);
    target.connect_ap_manually_scene = Utils.findRequiredViewAsType(source, R.id.connect_ap_manually_scene, "field 'connect_ap_manually_scene'", RelativeLayout.class);
    // This must be a StateButton in the layout, or the type check fails.
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", StateButton.class);
    target.scroll_area = Utils.findRequiredViewAsType(source, R.id.scroll_area, "field 'scroll_area'", ScrollView.class);
    // The field and id names differ here, so renaming the id in the layout means changing it in
    // this lookup too.
    target.wifi_list_container = Utils.findRequiredViewAsType(source, R.id.id_wifi_list_container, "field 'wifi_list_container'", LinearLayout.class);
    target.device_ap_show = Utils.findRequiredViewAsType(source, R.id.device_ap_show, "field 'device_ap_show'", TextView.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    // mRadarView is bound from the id water_radar_view, and the layout view must be a RadarView.
    target.mRadarView = Utils.findRequiredViewAsType(source, R.id.water_radar_view, "field 'mRadarView'", RadarView.class);
  }

  /**
   * Clears every bound view; calling it a second time throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ApConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails the null check before touching any field.
    this.target = null;

    // Every field bound in the constructor is nulled here, so a newly added binding needs a
    // matching line in both places.
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.scan_ap_scene = null;
    target.connecting_ap_scene = null;
    target.connect_ap_manually_scene = null;
    target.btn_next = null;
    target.scroll_area = null;
    target.wifi_list_container = null;
    target.device_ap_show = null;
    target.wait_spin_view = null;
    target.empty_view = null;
    target.mRadarView = null;
  }
}
