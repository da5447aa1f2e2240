/*
 * Binds the nine view fields of DeviceSharingManageActivity to their layout views by id and clears
 * them again on unbind. Each lookup requires the view to exist with the stated type. The
 * field-name string goes into the error raised when the view is missing or has the wrong type.
 * unbind may run once; a second call throws.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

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

public class DeviceSharingManageActivity_ViewBinding implements Unbinder {
  private DeviceSharingManageActivity target;

  public DeviceSharingManageActivity_ViewBinding(DeviceSharingManageActivity target) {
    // Without an explicit source view, lookups search the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSharingManageActivity_ViewBinding(DeviceSharingManageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is not found or the view is not
    // of the stated class.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.rooms_list_container = Utils.findRequiredViewAsType(source, R.id.id_rooms_list_container, "field 'rooms_list_container'", LinearLayout.class);
    target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    target.ptr_layout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptr_layout'", SwipeRefreshLayout.class);
    target.tv_new_share = Utils.findRequiredViewAsType(source, R.id.tv_new_share, "field 'tv_new_share'", TextView.class);
    target.tv_share_people_num = Utils.findRequiredViewAsType(source, R.id.tv_share_people_num, "field 'tv_share_people_num'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceSharingManageActivity target = this.target;
    // Clearing target before the fields means a second unbind finds null and throws instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.rooms_list_container = null;
    target.wait_spin_view = null;
    target.ptr_layout = null;
    target.tv_new_share = null;
    target.tv_share_people_num = null;
  }
}
