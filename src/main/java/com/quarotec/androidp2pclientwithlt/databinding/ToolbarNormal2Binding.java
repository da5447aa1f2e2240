/*
 * Holds the toolbar's back button and title as final fields and offers inflate and bind factories
 * for R.layout.toolbar_normal2. As in the activity binding, the overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones that take it.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Typed view references for R.layout.toolbar_normal2, the title bar that the bound setting
 * screens include: a back button on the left and the title text.
 */
public abstract class ToolbarNormal2Binding extends ViewDataBinding {
  @NonNull
  public final Button mainToolbarIvLeft;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * _localFieldCount comes from the subclass; the concrete toolbar binding observes nothing and
   * passes 0.
   */
  protected ToolbarNormal2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button mainToolbarIvLeft, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ToolbarNormal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarNormal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the toolbar is added to root; either way the
    // binding of the new toolbar is returned.
    return ViewDataBinding.<ToolbarNormal2Binding>inflateInternal(inflater, R.layout.toolbar_normal2, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarNormal2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolbarNormal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller must place getRoot() into its own hierarchy.
    return ViewDataBinding.<ToolbarNormal2Binding>inflateInternal(inflater, R.layout.toolbar_normal2, null, false, component);
  }

  /**
   * For a toolbar view already in a hierarchy; inside an include, the parent binding's toolbar
   * field already holds this binding.
   */
  public static ToolbarNormal2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarNormal2Binding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for a view inflated from toolbar_normal2.
    return (ToolbarNormal2Binding)bind(component, view, R.layout.toolbar_normal2);
  }
}
