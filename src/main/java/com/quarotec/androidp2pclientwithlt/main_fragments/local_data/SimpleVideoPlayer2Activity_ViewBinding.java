/*
 * Binds SimpleVideoPlayer2Activity's player field to the video_player view and clears it on
 * unbind.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.local_data;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SimpleVideoPlayer2Activity_ViewBinding implements Unbinder {
  private SimpleVideoPlayer2Activity target;

  @UiThread
  public SimpleVideoPlayer2Activity_ViewBinding(SimpleVideoPlayer2Activity target) {
    // Searches the activity's whole window decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleVideoPlayer2Activity_ViewBinding(SimpleVideoPlayer2Activity target, View source) {
    this.target = target;

    target.player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'player'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleVideoPlayer2Activity target = this.target;
    // Unbind may run only once; the nulled target makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
  }
}
