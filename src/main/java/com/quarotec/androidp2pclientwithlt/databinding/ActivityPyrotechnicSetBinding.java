/*
 * Holds typed references to the views of the pyrotechnic settings layout and offers the static
 * inflate and bind routes that produce them. Each route passes R.layout.activity_pyrotechnic_set
 * to the data binding library, which builds the matching binding class and supplies every view
 * through the protected constructor. Forms without a component argument use
 * DataBindingUtil.getDefaultComponent(). The fields are public final and assigned only in that
 * constructor, so callers read them directly after inflation, for example binding.btnOk, or the
 * toolbar's views through idToolbarNormal.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;

public abstract class ActivityPyrotechnicSetBinding extends ViewDataBinding {
  /**
   * Fields appear in name order, and the constructor parameters follow the same order, which any
   * implementing class must respect when passing views.
   */
  @NonNull
  public final Button btnOk;

  /**
   * This is the binding of the included toolbar, not a View; its views are reached through that
   * binding's own fields.
   */
  @NonNull
  public final ToolbarNormal2Binding idToolbarNormal;

  @NonNull
  public final LinearLayout llAudioFileSet;

  @NonNull
  public final LinearLayout llAudioInterval;

  @NonNull
  public final LinearLayout llAudioTimeSet;

  @NonNull
  public final LinearLayout llAudioTimes;

  @NonNull
  public final LinearLayout llAudioWarningSet;

  @NonNull
  public final LinearLayout llAutoZoom;

  @NonNull
  public final LinearLayout llBasicSet;

  @NonNull
  public final LinearLayout llDefenceTime;

  @NonNull
  public final LinearLayout llDrawRectSet;

  @NonNull
  public final LinearLayout llHumanAutoZoom;

  @NonNull
  public final LinearLayout llRedBlueLightSet;

  @NonNull
  public final LinearLayout llRedBlueTimeSet;

  @NonNull
  public final LinearLayout llWarningPushSet;

  /**
   * BubbleSeekBar comes from the com.xw.repo library, and both seek bar fields use it.
   */
  @NonNull
  public final BubbleSeekBar mdSenseSeekBar;

  @NonNull
  public final BubbleSeekBar mdSenseSeekBarSmoke;

  /**
   * SwitchButton comes from com.suke.widget, the same toggle type used for the switches of the
   * draw screen.
   */
  @NonNull
  public final SwitchButton sbEnableAudioSet;

  @NonNull
  public final SwitchButton sbEnableAutoZoom;

  @NonNull
  public final SwitchButton sbEnableHumanAutoZoom;

  @NonNull
  public final SwitchButton sbEnableRedBlueLight;

  @NonNull
  public final SwitchButton sbEnableRegionInvade;

  /**
   * The only ScrollView field in this binding.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvAudioIntervalChoice;

  @NonNull
  public final TextView tvAudioTimeChoice;

  @NonNull
  public final TextView tvAudioTimesChoice;

  @NonNull
  public final TextView tvDefenceTimeChoice;

  @NonNull
  public final TextView tvPushTimeChoice;

  @NonNull
  public final TextView tvRedBlueTimeChoice;

  @NonNull
  public final TextView tvSensitivity;

  @NonNull
  public final TextView tvSensitivitySeekBarValue;

  @NonNull
  public final TextView tvSensitivitySeekBarValueSmoke;

  @NonNull
  public final TextView tvSensitivitySmoke;

  /**
   * LoadingSpinView is the application's own class from its ext package.
   */
  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * Each view parameter is assigned to the field of the same name. _localFieldCount goes to the
   * base class, which sizes its observer slots from it.
   */
  protected ActivityPyrotechnicSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, ToolbarNormal2Binding idToolbarNormal,
      LinearLayout llAudioFileSet, LinearLayout llAudioInterval, LinearLayout llAudioTimeSet,
      LinearLayout llAudioTimes, LinearLayout llAudioWarningSet, LinearLayout llAutoZoom,
      LinearLayout llBasicSet, LinearLayout llDefenceTime, LinearLayout llDrawRectSet,
      LinearLayout llHumanAutoZoom, LinearLayout llRedBlueLightSet,
      LinearLayout llRedBlueTimeSet, LinearLayout llWarningPushSet, BubbleSeekBar mdSenseSeekBar,
      BubbleSeekBar mdSenseSeekBarSmoke, SwitchButton sbEnableAudioSet,
      SwitchButton sbEnableAutoZoom, SwitchButton sbEnableHumanAutoZoom,
      SwitchButton sbEnableRedBlueLight, SwitchButton sbEnableRegionInvade,
      ScrollView scrollContainer, RelativeLayout topBar, TextView tvAudioIntervalChoice,
      TextView tvAudioTimeChoice, TextView tvAudioTimesChoice, TextView tvDefenceTimeChoice,
      TextView tvPushTimeChoice, TextView tvRedBlueTimeChoice, TextView tvSensitivity,
      TextView tvSensitivitySeekBarValue, TextView tvSensitivitySeekBarValueSmoke,
      TextView tvSensitivitySmoke, LoadingSpinView waitSpinView) {
    // The base constructor runs first and records the component, root and field count before any
    // view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.idToolbarNormal = idToolbarNormal;
    this.llAudioFileSet = llAudioFileSet;
    this.llAudioInterval = llAudioInterval;
    this.llAudioTimeSet = llAudioTimeSet;
    this.llAudioTimes = llAudioTimes;
    this.llAudioWarningSet = llAudioWarningSet;
    this.llAutoZoom = llAutoZoom;
    this.llBasicSet = llBasicSet;
    this.llDefenceTime = llDefenceTime;
    this.llDrawRectSet = llDrawRectSet;
    this.llHumanAutoZoom = llHumanAutoZoom;
    this.llRedBlueLightSet = llRedBlueLightSet;
    this.llRedBlueTimeSet = llRedBlueTimeSet;
    this.llWarningPushSet = llWarningPushSet;
    this.mdSenseSeekBar = mdSenseSeekBar;
    this.mdSenseSeekBarSmoke = mdSenseSeekBarSmoke;
    this.sbEnableAudioSet = sbEnableAudioSet;
    this.sbEnableAutoZoom = sbEnableAutoZoom;
    this.sbEnableHumanAutoZoom = sbEnableHumanAutoZoom;
    this.sbEnableRedBlueLight = sbEnableRedBlueLight;
    this.sbEnableRegionInvade = sbEnableRegionInvade;
    this.scrollContainer = scrollContainer;
    this.topBar = topBar;
    this.tvAudioIntervalChoice = tvAudioIntervalChoice;
    this.tvAudioTimeChoice = tvAudioTimeChoice;
    this.tvAudioTimesChoice = tvAudioTimesChoice;
    this.tvDefenceTimeChoice = tvDefenceTimeChoice;
    this.tvPushTimeChoice = tvPushTimeChoice;
    this.tvRedBlueTimeChoice = tvRedBlueTimeChoice;
    this.tvSensitivity = tvSensitivity;
    this.tvSensitivitySeekBarValue = tvSensitivitySeekBarValue;
    this.tvSensitivitySeekBarValueSmoke = tvSensitivitySeekBarValueSmoke;
    this.tvSensitivitySmoke = tvSensitivitySmoke;
    this.waitSpinView = waitSpinView;
  }

  @NonNull
  public static ActivityPyrotechnicSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component and defers to the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPyrotechnicSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root comes back detached.
    return ViewDataBinding.<ActivityPyrotechnicSetBinding>inflateInternal(inflater, R.layout.activity_pyrotechnic_set, null, false, component);
  }

  @NonNull
  public static ActivityPyrotechnicSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only fills in the default component; the four-argument overload does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPyrotechnicSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params for the inflated root, and attachToRoot true also
    // adds that root to it.
    return ViewDataBinding.<ActivityPyrotechnicSetBinding>inflateInternal(inflater, R.layout.activity_pyrotechnic_set, root, attachToRoot, component);
  }

  public static ActivityPyrotechnicSetBinding bind(@NonNull View view) {
    // Wraps an existing view hierarchy instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPyrotechnicSetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the library maps activity_pyrotechnic_set to this class or one of its
    // subclasses when building from the view's tags.
    return (ActivityPyrotechnicSetBinding)bind(component, view, R.layout.activity_pyrotechnic_set);
  }
}
