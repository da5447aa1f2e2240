/*
 * Binds the cloud page's toolbar views and bottom text to the activity's fields by id, and nulls
 * them on unbind. The decor-view constructor needs the activity's content view to be set first.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class CloudStorageActivity_ViewBinding implements Unbinder {
  private CloudStorageActivity target;

  public CloudStorageActivity_ViewBinding(CloudStorageActivity target) {
    // Searches from the decor view, which holds the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public CloudStorageActivity_ViewBinding(CloudStorageActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws an exception naming the field.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bottom_btn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'bottom_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudStorageActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.bottom_btn = null;
  }
}
