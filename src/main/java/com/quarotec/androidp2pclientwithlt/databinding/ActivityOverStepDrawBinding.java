/*
 * Declares the view fields for the activity_over_step_draw layout and the static factories that
 * inflate or bind that layout. A subclass fills the fields once through the protected constructor,
 * and the fields are final, so they never change afterwards. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_over_step_draw. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). Apart from one nested
 * toolbar binding, the fields are plain views: buttons, switch buttons, layouts, a text view, a
 * live player view and a boundary line view.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.BoundaryLineView;
import com.quarotec.androidp2pclientwithlt.new_module.textview.LivePlayerView;
import com.suke.widget.SwitchButton;

public abstract class ActivityOverStepDrawBinding extends ViewDataBinding {
  @NonNull
  public final BoundaryLineView boundaryLineView;

  @NonNull
  public final Button btnAddLine;

  @NonNull
  public final Button btnChangeDirection;

  @NonNull
  public final Button btnDeleteBoundLine;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout drawHumanRectLayout;

  /**
   * Holds the binding object of the included toolbar layout rather than a View.
   */
  @NonNull
  public final ToolbarNormal2Binding idToolbarNormal;

  @NonNull
  public final RelativeLayout rlDrawRectArea;

  @NonNull
  public final SwitchButton sbDrawHumanRect;

  @NonNull
  public final SwitchButton sbEnableDrawRect;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final AppCompatTextView tvAlarmDate;

  @NonNull
  public final LivePlayerView videoPlayerFrag;

  /**
   * _localFieldCount sizes the superclass's table of observed fields, and the subclass passes 1.
   * Each view argument is assigned unchanged to the field of the same name.
   */
  protected ActivityOverStepDrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BoundaryLineView boundaryLineView, Button btnAddLine, Button btnChangeDirection,
      Button btnDeleteBoundLine, Button btnOk, LinearLayout drawHumanRectLayout,
      ToolbarNormal2Binding idToolbarNormal, RelativeLayout rlDrawRectArea,
      SwitchButton sbDrawHumanRect, SwitchButton sbEnableDrawRect, RelativeLayout topBar,
      AppCompatTextView tvAlarmDate, LivePlayerView videoPlayerFrag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boundaryLineView = boundaryLineView;
    this.btnAddLine = btnAddLine;
    this.btnChangeDirection = btnChangeDirection;
    this.btnDeleteBoundLine = btnDeleteBoundLine;
    this.btnOk = btnOk;
    this.drawHumanRectLayout = drawHumanRectLayout;
    this.idToolbarNormal = idToolbarNormal;
    this.rlDrawRectArea = rlDrawRectArea;
    this.sbDrawHumanRect = sbDrawHumanRect;
    this.sbEnableDrawRect = sbEnableDrawRect;
    this.topBar = topBar;
    this.tvAlarmDate = tvAlarmDate;
    this.videoPlayerFrag = videoPlayerFrag;
  }

  @NonNull
  public static ActivityOverStepDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Delegates with the default component, so the result is the same as calling the four-argument
    // form with getDefaultComponent().
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOverStepDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // root supplies the layout params and, when attachToParent is true, becomes the parent of the
    // inflated tree.
    return ViewDataBinding.<ActivityOverStepDrawBinding>inflateInternal(inflater, R.layout.activity_over_step_draw, root, attachToParent, component);
  }

  @NonNull
  public static ActivityOverStepDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, so the root view gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityOverStepDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with root null and attachToParent false.
    return ViewDataBinding.<ActivityOverStepDrawBinding>inflateInternal(inflater, R.layout.activity_over_step_draw, null, false, component);
  }

  public static ActivityOverStepDrawBinding bind(@NonNull View view) {
    // Binds a view tree that was already inflated from activity_over_step_draw, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOverStepDrawBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned for the layout id to this type.
    return (ActivityOverStepDrawBinding)bind(component, view, R.layout.activity_over_step_draw);
  }
}
