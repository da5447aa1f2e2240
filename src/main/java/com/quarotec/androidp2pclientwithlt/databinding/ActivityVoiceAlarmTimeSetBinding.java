/*
 * Holds final, non-null references to the voice alarm time screen's views and offers static
 * methods that produce a binding for that layout. The inflate variants inflate
 * R.layout.activity_voice_alarm_time_set through ViewDataBinding.inflateInternal. The bind
 * variants attach to a view that is already inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one. Every field
 * is set once in the constructor, so a subclass must supply each view, including the toolbar
 * binding, at construction.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Typed view references for R.layout.activity_voice_alarm_time_set: the arming-time choice
 * (radio group) and the four custom start/end time rows. toolbar is the binding of the included
 * toolbar_normal2.
 */
public abstract class ActivityVoiceAlarmTimeSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout llCustomTime;

  @NonNull
  public final RadioButton rbAllDay;

  @NonNull
  public final RadioButton rbCustom;

  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbLight;

  @NonNull
  public final RadioButton rbNoDay;

  @NonNull
  public final RadioGroup rgTimeSelectType;

  /**
   * A nested binding, not a View; its views are reached as toolbar.mainToolbarIvLeft and
   * toolbar.toolbarTitle.
   */
  @NonNull
  public final ToolbarNormal2Binding toolbar;

  @NonNull
  public final TextView tvEndTime1;

  @NonNull
  public final TextView tvEndTime2;

  @NonNull
  public final TextView tvEndTime3;

  @NonNull
  public final TextView tvEndTime4;

  @NonNull
  public final TextView tvStartTime1;

  @NonNull
  public final TextView tvStartTime2;

  @NonNull
  public final TextView tvStartTime3;

  @NonNull
  public final TextView tvStartTime4;

  /**
   * Parameter order must match the subclass call; the time rows are all TextViews, so a swap
   * compiles silently.
   */
  protected ActivityVoiceAlarmTimeSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, LinearLayout llCustomTime, RadioButton rbAllDay,
      RadioButton rbCustom, RadioButton rbDay, RadioButton rbLight, RadioButton rbNoDay,
      RadioGroup rgTimeSelectType, ToolbarNormal2Binding toolbar, TextView tvEndTime1,
      TextView tvEndTime2, TextView tvEndTime3, TextView tvEndTime4, TextView tvStartTime1,
      TextView tvStartTime2, TextView tvStartTime3, TextView tvStartTime4) {
    // _localFieldCount sizes the base class's table of observed fields; the concrete subclass
    // passes 1, for the toolbar binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.llCustomTime = llCustomTime;
    this.rbAllDay = rbAllDay;
    this.rbCustom = rbCustom;
    this.rbDay = rbDay;
    this.rbLight = rbLight;
    this.rbNoDay = rbNoDay;
    this.rgTimeSelectType = rgTimeSelectType;
    this.toolbar = toolbar;
    this.tvEndTime1 = tvEndTime1;
    this.tvEndTime2 = tvEndTime2;
    this.tvEndTime3 = tvEndTime3;
    this.tvEndTime4 = tvEndTime4;
    this.tvStartTime1 = tvStartTime1;
    this.tvStartTime2 = tvStartTime2;
    this.tvStartTime3 = tvStartTime3;
    this.tvStartTime4 = tvStartTime4;
  }

  /**
   * root may be null; the new layout is added to root only when attachToRoot is true and root is
   * non-null.
   */
  @NonNull
  public static ActivityVoiceAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVoiceAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every binding these factories return is for
    // activity_voice_alarm_time_set.
    return ViewDataBinding.<ActivityVoiceAlarmTimeSetBinding>inflateInternal(inflater, R.layout.activity_voice_alarm_time_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVoiceAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVoiceAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places getRoot() itself, for example with
    // setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityVoiceAlarmTimeSetBinding>inflateInternal(inflater, R.layout.activity_voice_alarm_time_set, null, false, component);
  }

  /**
   * For a view already inflated from activity_voice_alarm_time_set, for example by setContentView.
   */
  public static ActivityVoiceAlarmTimeSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVoiceAlarmTimeSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns the general ViewDataBinding type for the
    // given layout id.
    return (ActivityVoiceAlarmTimeSetBinding)bind(component, view, R.layout.activity_voice_alarm_time_set);
  }
}
