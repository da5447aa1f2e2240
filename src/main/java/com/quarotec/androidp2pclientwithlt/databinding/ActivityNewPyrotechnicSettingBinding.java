/*
 * Typed handle to the pyrotechnic settings layout. It has the same field names and types as the
 * human detection binding but is inflated from its own layout resource. The static inflate and
 * bind factories are the entry points, and the concrete subclass supplies the located views to the
 * protected constructor.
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

public abstract class ActivityNewPyrotechnicSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llBondLineSet;

  @NonNull
  public final LinearLayout llDeviceHuman;

  @NonNull
  public final ToolbarNormal2Binding toolbar;

  /**
   * Both rows are LinearLayouts, so the casts cannot tell llBondLineSet from llDeviceHuman by
   * type. Argument order alone decides which view each field holds.
   */
  protected ActivityNewPyrotechnicSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llBondLineSet, LinearLayout llDeviceHuman,
      ToolbarNormal2Binding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBondLineSet = llBondLineSet;
    this.llDeviceHuman = llDeviceHuman;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityNewPyrotechnicSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewPyrotechnicSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so layout parameters on the XML root take effect only once the
    // view is added to a container.
    return ViewDataBinding.<ActivityNewPyrotechnicSettingBinding>inflateInternal(inflater, R.layout.activity_new_pyrotechnic_setting, null, false, component);
  }

  @NonNull
  public static ActivityNewPyrotechnicSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewPyrotechnicSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the tree is added to root. When attachToRoot
    // is false, root only supplies layout parameters.
    return ViewDataBinding.<ActivityNewPyrotechnicSettingBinding>inflateInternal(inflater, R.layout.activity_new_pyrotechnic_setting, root, attachToRoot, component);
  }

  public static ActivityNewPyrotechnicSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewPyrotechnicSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout. The cast relies on the mapper returning this
    // type for activity_new_pyrotechnic_setting.
    return (ActivityNewPyrotechnicSettingBinding)bind(component, view, R.layout.activity_new_pyrotechnic_setting);
  }
}
