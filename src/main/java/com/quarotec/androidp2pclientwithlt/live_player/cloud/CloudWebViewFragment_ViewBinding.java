/*
 * Binds the fragment's web view field from its inflated view by id and clears it on unbind, which
 * throws if called a second time.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

public class CloudWebViewFragment_ViewBinding implements Unbinder {
  private CloudWebViewFragment target;

  public CloudWebViewFragment_ViewBinding(CloudWebViewFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or the view is not a WebView.
    target.web_view_cloud = Utils.findRequiredViewAsType(source, R.id.web_view_cloud, "field 'web_view_cloud'", WebView.class);
  }

  @Override
  public void unbind() {
    CloudWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view_cloud = null;
  }
}
