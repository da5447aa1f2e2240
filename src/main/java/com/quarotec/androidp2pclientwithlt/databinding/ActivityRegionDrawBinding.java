/*
 * Declares the typed view holder for the region drawing layout, activity_region_draw. The
 * constructor stores each view handed in by a subclass in a final field. The static inflate and
 * bind methods create or attach an instance through the data binding library, using the default
 * component unless one is given.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.PDAreaView;
import com.quarotec.androidp2pclientwithlt.new_module.textview.LivePlayerView;
import com.suke.widget.SwitchButton;

/**
 * Abstract: a concrete subclass finds the views in the inflated layout and passes them to the
 * protected constructor.
 */
public abstract class ActivityRegionDrawBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClearLines;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final PDAreaView drawAreaView0;

  @NonNull
  public final LinearLayout drawHumanRectLayout;

  /**
   * A nested binding for the included toolbar layout rather than a View; the toolbar's own views
   * are reached through it.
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
  public final TextView tipDrawLines;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final LivePlayerView videoPlayerFrag;

  /**
   * Parameters follow alphabetical field order. Several share a type (two Buttons, two
   * RelativeLayouts, two SwitchButtons), so swapping a pair compiles but wires the wrong views.
   */
  protected ActivityRegionDrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClearLines, Button btnOk, PDAreaView drawAreaView0, LinearLayout drawHumanRectLayout,
      ToolbarNormal2Binding idToolbarNormal, RelativeLayout rlDrawRectArea,
      SwitchButton sbDrawHumanRect, SwitchButton sbEnableDrawRect, TextView tipDrawLines,
      RelativeLayout topBar, LivePlayerView videoPlayerFrag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClearLines = btnClearLines;
    this.btnOk = btnOk;
    this.drawAreaView0 = drawAreaView0;
    this.drawHumanRectLayout = drawHumanRectLayout;
    this.idToolbarNormal = idToolbarNormal;
    this.rlDrawRectArea = rlDrawRectArea;
    this.sbDrawHumanRect = sbDrawHumanRect;
    this.sbEnableDrawRect = sbEnableDrawRect;
    this.tipDrawLines = tipDrawLines;
    this.topBar = topBar;
    this.videoPlayerFrag = videoPlayerFrag;
  }

  @NonNull
  public static ActivityRegionDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, the parent is used only for layout
    // parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegionDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRegionDrawBinding>inflateInternal(inflater, R.layout.activity_region_draw, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegionDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is attached nowhere and has no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegionDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRegionDrawBinding>inflateInternal(inflater, R.layout.activity_region_draw, null, false, component);
  }

  /**
   * Takes a root view already inflated from activity_region_draw and uses the default component.
   */
  public static ActivityRegionDrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRegionDrawBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns the common ViewDataBinding type, hence the cast.
    return (ActivityRegionDrawBinding)bind(component, view, R.layout.activity_region_draw);
  }
}
