/*
 * Gives typed access to the views of the activity_defender_alarm_time_set layout, so callers can
 * reach the alarm time controls without looking each view up by id. Callers get an instance from
 * the static inflate and bind methods. The shorter overloads fill in DataBindingUtil's default
 * component and delegate to the overloads that take a component, and those call into
 * ViewDataBinding with this layout's resource id. The class is abstract, so a subclass supplies
 * the actual view references through the protected constructor, which only forwards the binding
 * bookkeeping to ViewDataBinding and stores each view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.textview.WeekHourDrawView;

/**
 * Every field is final and set once in the constructor, so the references stay fixed for the life
 * of the binding.
 */
public abstract class ActivityDefenderAlarmTimeSetBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAll;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView btnReverse;

  @NonNull
  public final ConstraintLayout clRadioButtons;

  /**
   * This is a nested binding for an included toolbar layout, not a plain view, so the toolbar's
   * own views are reached through its fields.
   */
  @NonNull
  public final ToolbarNormal2Binding idToolbarNormal;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llCustomTime;

  @NonNull
  public final LinearLayout llDrawTips;

  @NonNull
  public final RadioButton rbAllDay;

  @NonNull
  public final RadioButton rbCustom;

  @NonNull
  public final RadioButton rbDay;

  @NonNull
  public final RadioButton rbDisable;

  @NonNull
  public final RadioButton rbLight;

  @NonNull
  public final RadioGroup rgTimeSelectType;

  /**
   * Declared with the app's own WeekHourDrawView type; any drawing or time-grid behaviour lives in
   * that class, not here.
   */
  @NonNull
  public final WeekHourDrawView timeDrawView;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields a subclass tracks. The
   * view arguments are stored in the same order as the fields are declared.
   */
  protected ActivityDefenderAlarmTimeSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnAll, TextView btnClear, Button btnOk, TextView btnReverse,
      ConstraintLayout clRadioButtons, ToolbarNormal2Binding idToolbarNormal,
      LinearLayout llButtons, LinearLayout llCustomTime, LinearLayout llDrawTips,
      RadioButton rbAllDay, RadioButton rbCustom, RadioButton rbDay, RadioButton rbDisable,
      RadioButton rbLight, RadioGroup rgTimeSelectType, WeekHourDrawView timeDrawView,
      RelativeLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAll = btnAll;
    this.btnClear = btnClear;
    this.btnOk = btnOk;
    this.btnReverse = btnReverse;
    this.clRadioButtons = clRadioButtons;
    this.idToolbarNormal = idToolbarNormal;
    this.llButtons = llButtons;
    this.llCustomTime = llCustomTime;
    this.llDrawTips = llDrawTips;
    this.rbAllDay = rbAllDay;
    this.rbCustom = rbCustom;
    this.rbDay = rbDay;
    this.rbDisable = rbDisable;
    this.rbLight = rbLight;
    this.rgTimeSelectType = rgTimeSelectType;
    this.timeDrawView = timeDrawView;
    this.topBar = topBar;
  }

  @NonNull
  public static ActivityDefenderAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is whatever was last given to DataBindingUtil.setDefaultComponent, and
    // it may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_defender_alarm_time_set, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityDefenderAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the new view tree is not added to any parent, and
    // its root layout params are not resolved against one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_defender_alarm_time_set, null, false, component);
  }

  @NonNull
  public static ActivityDefenderAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the two-argument form, except that the caller picks the parent and whether the new
    // tree is attached to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_defender_alarm_time_set, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityDefenderAlarmTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets inflateInternal return this binding type directly, without a
    // cast.
    return ViewDataBinding.<ActivityDefenderAlarmTimeSetBinding>inflateInternal(inflater, R.layout.activity_defender_alarm_time_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDefenderAlarmTimeSetBinding bind(@NonNull View view) {
    // Used when the view tree already exists, for example after setContentView, instead of
    // inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityDefenderAlarmTimeSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed so the lookup resolves the binding for this layout; the result is
    // cast to this type.
    return (ActivityDefenderAlarmTimeSetBinding)bind(component, view, R.layout.activity_defender_alarm_time_set);
  }
}
