/*
 * Looks up the product-type chooser's views in a root view, stores them in the activity's fields,
 * and clears those fields again on unbind. The constructor does every lookup at once, so each
 * listed ID must already exist in the inflated layout. unbind releases the references and may be
 * called only once.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.smart_bind;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * already released.
 */
public class ChooseProductTypeActivity_ViewBinding implements Unbinder {
  private ChooseProductTypeActivity target;

  public ChooseProductTypeActivity_ViewBinding(ChooseProductTypeActivity target) {
    // Searches the whole window with the decor view as root, so the activity's content view must
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseProductTypeActivity_ViewBinding(ChooseProductTypeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or its view is not of the given class;
    // the quoted field name appears in that error message.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.ll_camera_wifi = Utils.findRequiredViewAsType(source, R.id.ll_camera_wifi, "field 'll_camera_wifi'", LinearLayout.class);
    target.ll_camera_double_wifi = Utils.findRequiredViewAsType(source, R.id.ll_camera_double_wifi, "field 'll_camera_double_wifi'", LinearLayout.class);
    target.ll_camera_4G_wifi = Utils.findRequiredViewAsType(source, R.id.ll_camera_4G_wifi, "field 'll_camera_4G_wifi'", LinearLayout.class);
    target.ll_camera_cable = Utils.findRequiredViewAsType(source, R.id.ll_camera_cable, "field 'll_camera_cable'", LinearLayout.class);
    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
    target.llCheckBleEnable = Utils.findRequiredViewAsType(source, R.id.llCheckBleEnable, "field 'llCheckBleEnable'", LinearLayout.class);
    target.iv_search_ble = Utils.findRequiredViewAsType(source, R.id.iv_search_ble, "field 'iv_search_ble'", ImageView.class);
    target.ll_search_ble_dev = Utils.findRequiredViewAsType(source, R.id.ll_search_ble_dev, "field 'll_search_ble_dev'", LinearLayout.class);
    target.ll_ble_dev_list = Utils.findRequiredViewAsType(source, R.id.ll_ble_dev_list, "field 'll_ble_dev_list'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChooseProductTypeActivity target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call stops at the check above.
    this.target = null;

    // After this, any activity code that reads these fields gets null, so it must not run once the
    // bindings are released.
    target.toolbar_title = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.ll_camera_wifi = null;
    target.ll_camera_double_wifi = null;
    target.ll_camera_4G_wifi = null;
    target.ll_camera_cable = null;
    target.lvDevices = null;
    target.llCheckBleEnable = null;
    target.iv_search_ble = null;
    target.ll_search_ble_dev = null;
    target.ll_ble_dev_list = null;
  }
}
