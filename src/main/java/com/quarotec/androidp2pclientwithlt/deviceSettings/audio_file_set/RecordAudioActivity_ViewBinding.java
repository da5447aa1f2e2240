/*
 * Connects RecordAudioActivity's annotated fields to views in its layout and routes touches on
 * btRecord and btStop to onViewClicked; ButterKnife.bind(this) in onCreate constructs it. Each
 * lookup is required, so a missing id fails during binding instead of leaving a null field. unbind
 * reverses every assignment and listener, and may run only once.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;

public class RecordAudioActivity_ViewBinding implements Unbinder {
  private RecordAudioActivity target;

  /**
   * Kept so that unbind can detach the touch listeners.
   */
  private View btRecordView;
  private View btStopView;

  public RecordAudioActivity_ViewBinding(RecordAudioActivity target) {
    // The window's decor view is the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RecordAudioActivity_ViewBinding(RecordAudioActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btRecord, "field 'btRecord' and method 'onViewClicked'");
    target.btRecord = Utils.castView(view, R.id.btRecord, "field 'btRecord'", Button.class);
    btRecordView = view;
    // Returning true consumes every touch, so the button performs no press or click of its own;
    // onViewClicked receives down, move and up events alike.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.onViewClicked(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.btStop, "field 'btStop' and method 'onViewClicked'");
    target.btStop = Utils.castView(view, R.id.btStop, "field 'btStop'", Button.class);
    btStopView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.onViewClicked(p0);
        return true;
      }
    });
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.ivMic, "field 'ivMic'", Button.class);
    target.line_wave_animation = Utils.findRequiredViewAsType(source, R.id.line_wave_animation, "field 'line_wave_animation'", LineWaveVoiceView.class);
  }

  @Override
  public void unbind() {
    RecordAudioActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btRecord = null;
    target.btStop = null;
    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.toolbar_title = null;
    target.ivMic = null;
    target.line_wave_animation = null;

    // Removing the listeners drops their references to the activity.
    btRecordView.setOnTouchListener(null);
    btRecordView = null;
    btStopView.setOnTouchListener(null);
    btStopView = null;
  }
}
