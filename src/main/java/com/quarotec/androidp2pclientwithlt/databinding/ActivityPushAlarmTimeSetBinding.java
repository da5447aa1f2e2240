/*
 * Declares the view fields for activity_push_alarm_time_set and the static factories that inflate
 * or bind it. A subclass passes every view into the protected constructor, which stores each one
 * in a final field, so the references stay fixed for the binding's life. The fields cover a
 * RadioGroup, five RadioButtons, a LinearLayout, four start and four end TextViews, an OK button,
 * a RelativeLayout top bar and a nested toolbar binding. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_push_alarm_time_set. The
 * overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public abstract class ActivityPushAlarmTimeSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  /**
   * Holds the binding object of the included toolbar layout rather than a View.
   */
  @NonNull
  public final ToolbarNormal2Binding idToolbarNormal;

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

  @NonNull
  public final RelativeLayout topBar;

  /**
   * The start and end fields share the suffixes 1 to 4, but this class stores them independently
   * and does not link them.
   */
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
   * _localFieldCount sizes the superclass's table of observed fields and is chosen by the
   * subclass. Each view argument is assigned to the field of the same name.
   */
  protected ActivityPushAlarmTimeSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, ToolbarNormal2Binding idToolbarNormal,
      LinearLayout llCustomTime, RadioButton rbAllDay, RadioButton rbCustom, RadioButton rbDay,
      RadioButton rbLight, RadioButton rbNoDay, RadioGroup rgTimeSelectType,
      RelativeLayout topBar, TextView tvEndTime1, TextView tvEndTime2, TextView tvEndTime3,
      TextView tvEndTime4, TextView tvStartTime1, TextView tvStartTime2, TextView tvStartTime3,
      TextView tvStartTime4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.idToolbarNormal = idToolbarNormal;
    this.llCustomTime = llCustomTime;
    this.rbAllDay = rbAllDay;
    this.rbCustom = rbCustom;
    this.rbDay = rbDay;
    this.rbLight = rbLight;
    this.rbNoDay = rbNoDay;
    this.rgTimeSelectType = rgTimeSelectType;
    this.topBar = topBar;
    this.tvEndTime1 = tvEndTime1;
    this.tvEndTime2 = tvEndTime2;
    this.tvEndTime3 = tvEndTime3;
    this.tvEndTime4 = tvEndTime4;
    this.tvStartTime1 = tvStartTime1;
    this.tvStartTime2 = tvStartTime2;
    this.tvStartTime3 = tvStartTime3;
    this.tvStartTime4 = tvStartTime4;
  }

  @NonNull
  public static ActivityPushAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Uses the default component, which matches the four-argument form called with
    // getDefaultComponent().
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // root supplies the layout params and, when attachToParent is true, receives the inflated tree
    // as a child.
    return ViewDataBinding.<ActivityPushAlarmTimeSetBinding>inflateInternal(inflater, R.layout.activity_push_alarm_time_set, root, attachToParent, component);
  }

  @NonNull
  public static ActivityPushAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPushAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with root null and attachToParent false.
    return ViewDataBinding.<ActivityPushAlarmTimeSetBinding>inflateInternal(inflater, R.layout.activity_push_alarm_time_set, null, false, component);
  }

  public static ActivityPushAlarmTimeSetBinding bind(@NonNull View view) {
    // Binds an existing tree inflated from activity_push_alarm_time_set, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPushAlarmTimeSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the ViewDataBinding found for the layout id to this type.
    return (ActivityPushAlarmTimeSetBinding)bind(component, view, R.layout.activity_push_alarm_time_set);
  }
}
