/*
 * Typed handle to the human detection settings layout, exposing two row containers and the
 * included toolbar binding. Callers obtain it through the static inflate or bind factories. The
 * concrete subclass passes the located views into the protected constructor, which stores them in
 * final fields.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

public abstract class ActivityNewHumandetectSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llBondLineSet;

  @NonNull
  public final LinearLayout llDeviceHuman;

  @NonNull
  public final ToolbarNormal2Binding toolbar;

  /**
   * Both rows are LinearLayouts, so swapping llBondLineSet and llDeviceHuman in a subclass call
   * would still compile but wire each field to the other row.
   */
  protected ActivityNewHumandetectSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llBondLineSet, LinearLayout llDeviceHuman,
      ToolbarNormal2Binding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBondLineSet = llBondLineSet;
    this.llDeviceHuman = llDeviceHuman;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityNewHumandetectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewHumandetectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns an unattached root. The caller must add it to
    // a container or pass it to setContentView.
    return ViewDataBinding.<ActivityNewHumandetectSettingBinding>inflateInternal(inflater, R.layout.activity_new_humandetect_setting, null, false, component);
  }

  @NonNull
  public static ActivityNewHumandetectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the inflated view is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewHumandetectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewHumandetectSettingBinding>inflateInternal(inflater, R.layout.activity_new_humandetect_setting, root, attachToRoot, component);
  }

  public static ActivityNewHumandetectSettingBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewHumandetectSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding mapper producing this type for
    // activity_new_humandetect_setting.
    return (ActivityNewHumandetectSettingBinding)bind(component, view, R.layout.activity_new_humandetect_setting);
  }
}
