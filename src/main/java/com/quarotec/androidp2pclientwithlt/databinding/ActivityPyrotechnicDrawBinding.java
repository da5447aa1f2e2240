/*
 * Declares typed view fields for the pyrotechnic draw layout, plus the static entry points that
 * create or attach a binding for it. Every inflate overload ends in inflateInternal with
 * R.layout.activity_pyrotechnic_draw, and bind ends in the base bind call with the same layout id.
 * The data binding library then builds the matching implementation, such as
 * ActivityPyrotechnicDrawBindingImpl, which fills the fields through the protected constructor.
 * Overloads without a component argument supply DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityPyrotechnicDrawBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClearLines;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final PDAreaView drawAreaView0;

  @NonNull
  public final LinearLayout drawHumanRectLayout;

  /**
   * This is the included toolbar's own binding, not a view; its root sits inside topBar.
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
   * Every field is final and is set only here. _localFieldCount is the number of observed slots
   * the base class allocates, and the Impl passes 1.
   */
  protected ActivityPyrotechnicDrawBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnClearLines, Button btnOk, PDAreaView drawAreaView0,
      LinearLayout drawHumanRectLayout, ToolbarNormal2Binding idToolbarNormal,
      RelativeLayout rlDrawRectArea, SwitchButton sbDrawHumanRect, SwitchButton sbEnableDrawRect,
      TextView tipDrawLines, RelativeLayout topBar, LivePlayerView videoPlayerFrag) {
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
  public static ActivityPyrotechnicDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Adds the default component and defers to the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPyrotechnicDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root is not attached to
    // any view group.
    return ViewDataBinding.<ActivityPyrotechnicDrawBinding>inflateInternal(inflater, R.layout.activity_pyrotechnic_draw, null, false, component);
  }

  @NonNull
  public static ActivityPyrotechnicDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same route but with a caller-chosen parent; the default component is filled in before
    // delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPyrotechnicDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root, the parent's layout params are applied to the inflated root, and
    // attachToRoot true also adds it to that parent.
    return ViewDataBinding.<ActivityPyrotechnicDrawBinding>inflateInternal(inflater, R.layout.activity_pyrotechnic_draw, root, attachToRoot, component);
  }

  public static ActivityPyrotechnicDrawBinding bind(@NonNull View view) {
    // Binds an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPyrotechnicDrawBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding class to build from the view's tags; the cast
    // relies on that class being this type.
    return (ActivityPyrotechnicDrawBinding)bind(component, view, R.layout.activity_pyrotechnic_draw);
  }
}
