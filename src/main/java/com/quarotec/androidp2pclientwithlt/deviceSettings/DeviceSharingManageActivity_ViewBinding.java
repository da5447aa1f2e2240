/*
 * Fills the sharing activity's view fields from its layout and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as the search root and delegates to the
 * two-argument one. That constructor keeps the activity in target and looks up each view by id.
 * unbind uses target both as the object to clear and as the marker that it has not yet run.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import deadline.statebutton.StateButton;

/**
 * Binds the sharing list screen's toolbar, list, empty view, refresh layout and bottom button.
 */
public class DeviceSharingManageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null before clearing the fields.
   */
  private DeviceSharingManageActivity target;

  /**
   * Uses the decor view as root, so the layout must already be inflated.
   */
  public DeviceSharingManageActivity_ViewBinding(DeviceSharingManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and type-checked; a failure throws, naming the field.
   */
  public DeviceSharingManageActivity_ViewBinding(DeviceSharingManageActivity target, View source) {
    // Stored before the lookups; if a lookup throws, no binding is returned, so unbind can never
    // be reached for it.
    this.target = target;

    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.rooms_list_container = Utils.findRequiredViewAsType(source, R.id.id_rooms_list_container, "field 'rooms_list_container'", LinearLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    target.empty_tip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'empty_tip'", TextView.class);
    // empty_pic is checked against the project's ResizableImageView; a view of another class under
    // that id fails the lookup.
    target.empty_pic = Utils.findRequiredViewAsType(source, R.id.empty_pic, "field 'empty_pic'", ResizableImageView.class);
    // ptr_layout must be the AndroidX SwipeRefreshLayout, the class imported here.
    target.ptr_layout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptr_layout'", SwipeRefreshLayout.class);
    // btn_bottom is typed as the StateButton library class, not as the Button used for the toolbar
    // buttons.
    target.btn_bottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'btn_bottom'", StateButton.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
  }

  /**
   * Clears every bound view; calling it a second time throws IllegalStateException.
   */
  @Override
  public void unbind() {
    DeviceSharingManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call sees null and throws instead of clearing again.
    this.target = null;

    // After this every field is null, so activity code that runs after unbind must not touch these
    // views.
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_normal = null;
    target.toolbar_title = null;
    target.rooms_list_container = null;
    target.empty_view = null;
    target.empty_tip = null;
    target.empty_pic = null;
    target.ptr_layout = null;
    target.btn_bottom = null;
    target.wait_spin_view = null;
  }
}
