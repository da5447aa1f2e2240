/*
 * Binds the player activity's view fields to views from its layout and clears them again. The
 * one-argument constructor searches from the window's decor view. Each id is resolved with
 * findRequiredViewAsType, which fails when a view is missing or of the wrong type, naming the
 * field in its message.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.github.rubensousa.previewseekbar.PreviewSeekBar;
import com.github.rubensousa.previewseekbar.PreviewSeekBarLayout;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

public class SimpleVideoPlayerActivity_ViewBinding implements Unbinder {
  private SimpleVideoPlayerActivity target;

  public SimpleVideoPlayerActivity_ViewBinding(SimpleVideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SimpleVideoPlayerActivity_ViewBinding(SimpleVideoPlayerActivity target, View source) {
    this.target = target;

    target.render_view = Utils.findRequiredViewAsType(source, R.id.render_view, "field 'render_view'", ZoomableTextureView.class);
    target.left_label = Utils.findRequiredViewAsType(source, R.id.id_left_label, "field 'left_label'", TextView.class);
    target.right_label = Utils.findRequiredViewAsType(source, R.id.id_right_label, "field 'right_label'", TextView.class);
    target.previewSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.previewSeekBarLayout, "field 'previewSeekBarLayout'", PreviewSeekBarLayout.class);
    target.previewSeekBar = Utils.findRequiredViewAsType(source, R.id.previewSeekBar, "field 'previewSeekBar'", PreviewSeekBar.class);
    target.tv_show_progress = Utils.findRequiredViewAsType(source, R.id.tv_show_progress, "field 'tv_show_progress'", TextView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ResizableImageView.class);
  }

  @Override
  public void unbind() {
    SimpleVideoPlayerActivity target = this.target;
    // unbind works once: the target reference is nulled before the fields, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views along with the bound activity's references to them.
    target.render_view = null;
    target.left_label = null;
    target.right_label = null;
    target.previewSeekBarLayout = null;
    target.previewSeekBar = null;
    target.tv_show_progress = null;
    target.back_btn = null;
  }
}
