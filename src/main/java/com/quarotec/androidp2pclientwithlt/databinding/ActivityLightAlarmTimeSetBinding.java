/*
 * Typed handle to the views of the light alarm time layout. A caller gets an instance from the
 * static inflate or bind factories, and the data binding runtime builds the concrete subclass,
 * which finds each view once and passes it to the protected constructor. The public final fields
 * never change after that, so callers reach the radio buttons, the custom time row and the four
 * start and end time labels without looking views up. The toolbar is held as its own nested
 * binding, not as a plain view.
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

public abstract class ActivityLightAlarmTimeSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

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
   * Only subclasses call this. _localFieldCount tells the base class how many observable slots to
   * track. Each view argument is stored exactly as given, so it must already be cast to the type
   * of its field.
   */
  protected ActivityLightAlarmTimeSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, ToolbarNormal2Binding idToolbarNormal, LinearLayout llCustomTime,
      RadioButton rbAllDay, RadioButton rbCustom, RadioButton rbDay, RadioButton rbLight,
      RadioButton rbNoDay, RadioGroup rgTimeSelectType, RelativeLayout topBar, TextView tvEndTime1,
      TextView tvEndTime2, TextView tvEndTime3, TextView tvEndTime4, TextView tvStartTime1,
      TextView tvStartTime2, TextView tvStartTime3, TextView tvStartTime4) {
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
  public static ActivityLightAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default component and forwards to the deprecated two-argument form,
    // which does the actual inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLightAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root unattached. Layout parameters
    // on the XML root element therefore take effect only once the caller adds the view to a
    // container.
    return ViewDataBinding.<ActivityLightAlarmTimeSetBinding>inflateInternal(inflater, R.layout.activity_light_alarm_time_set, null, false, component);
  }

  @NonNull
  public static ActivityLightAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is true, the inflated tree is added to root. When
    // attachToRoot is false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLightAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLightAlarmTimeSetBinding>inflateInternal(inflater, R.layout.activity_light_alarm_time_set, root, attachToRoot, component);
  }

  public static ActivityLightAlarmTimeSetBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLightAlarmTimeSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding mapper returning this type for activity_light_alarm_time_set.
    return (ActivityLightAlarmTimeSetBinding)bind(component, view, R.layout.activity_light_alarm_time_set);
  }
}
