/*
 * Binds the views of the activity_humandetect_set2 layout to typed, final fields, so screen code
 * can reach its switches, check boxes, seek bars, text views and layout rows without looking each
 * one up by id. An instance comes from one of the static inflate or bind methods. These pass the
 * layout resource id and a binding component to the AndroidX data binding base class, which builds
 * the concrete subclass; that subclass collects the views and passes them into the protected
 * constructor. The included toolbar is exposed as its own nested binding rather than as a view.
 * Overloads without a component argument use the library's default component.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * Kept abstract because the concrete subclass supplies the rebinding logic; the constructor is
 * protected, so callers normally get an instance through inflate or bind rather than constructing
 * one.
 */
public abstract class ActivityHumandetectSet2Binding extends ViewDataBinding {

  @NonNull
  public final Button btnOk;

  @NonNull
  public final BubbleSeekBar bycycleSeekbar;

  @NonNull
  public final BubbleSeekBar carSeekbar;

  @NonNull
  public final CheckBox cbBycycle;

  @NonNull
  public final CheckBox cbCar;

  @NonNull
  public final CheckBox cbMoto;

  @NonNull
  public final CheckBox cbPdDetetion;

  @NonNull
  public final CheckBox cbScooter;

  @NonNull
  public final BubbleSeekBar gastankSeekbar;

  @NonNull
  public final LinearLayout humanSetBicycle;

  @NonNull
  public final LinearLayout humanSetCar;

  @NonNull
  public final LinearLayout humanSetGastank;

  @NonNull
  public final LinearLayout humanSetHuman;

  @NonNull
  public final LinearLayout humanSetMoto;

  @NonNull
  public final LinearLayout humanSetNonMotionFilter;

  @NonNull
  public final LinearLayout humanSetScooter;

  /**
   * Unlike the other fields, this is a binding object for an included layout, not a View. The
   * toolbar's own views are reached through it, and the subclass registers it as a contained
   * binding so its pending work runs whenever this binding executes.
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
  public final LinearLayout llBycycleSensitivity;

  @NonNull
  public final LinearLayout llCarSensitivity;

  @NonNull
  public final LinearLayout llDefenceTime;

  @NonNull
  public final LinearLayout llDrawRectSet;

  @NonNull
  public final LinearLayout llGastankSensitivity;

  @NonNull
  public final LinearLayout llHumanAutoZoom;

  @NonNull
  public final LinearLayout llMotoSensitivity;

  @NonNull
  public final LinearLayout llNewHumanSensitivity;

  @NonNull
  public final LinearLayout llOldSensitivity;

  @NonNull
  public final LinearLayout llRedBlueLightSet;

  @NonNull
  public final LinearLayout llRedBlueTimeSet;

  @NonNull
  public final LinearLayout llScooterSensitivity;

  @NonNull
  public final LinearLayout llWarningPushSet;

  @NonNull
  public final BubbleSeekBar mdSenseSeekBar;

  @NonNull
  public final BubbleSeekBar motoSeekbar;

  @NonNull
  public final BubbleSeekBar newHumanSeekBar;

  @NonNull
  public final SwitchButton sbBicycle;

  @NonNull
  public final SwitchButton sbCar;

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

  @NonNull
  public final SwitchButton sbGastank;

  @NonNull
  public final SwitchButton sbHuman;

  @NonNull
  public final SwitchButton sbMoto;

  @NonNull
  public final SwitchButton sbNonMotionFilter;

  @NonNull
  public final SwitchButton sbScooter;

  @NonNull
  public final BubbleSeekBar scooterSeekbar;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * This RelativeLayout is the parent that holds the included toolbar: the subclass's include
   * table places toolbar_normal2 inside slot 1, and slot 1 is the one cast into this field.
   */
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
  public final TextView tvMotoSensitivity;

  @NonNull
  public final TextView tvNewHumanSensitivity;

  @NonNull
  public final TextView tvPushTimeChoice;

  @NonNull
  public final TextView tvRedBlueTimeChoice;

  @NonNull
  public final TextView tvSeekbarBycycle;

  @NonNull
  public final TextView tvSeekbarCar;

  @NonNull
  public final TextView tvSeekbarGastank;

  @NonNull
  public final TextView tvSeekbarMoto;

  @NonNull
  public final TextView tvSeekbarScooter;

  @NonNull
  public final TextView tvSensitivity;

  @NonNull
  public final TextView tvSensitivityBycycle;

  @NonNull
  public final TextView tvSensitivityCar;

  @NonNull
  public final TextView tvSensitivityGastank;

  @NonNull
  public final TextView tvSensitivityMoto;

  @NonNull
  public final TextView tvSensitivityScooter;

  @NonNull
  public final TextView tvSensitivitySeekBarNewHumanValue;

  @NonNull
  public final TextView tvSensitivitySeekBarValue;

  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * Parameters follow the field order, and the subclass passes its view array entries purely by
   * position, so adding, removing or reordering a parameter must be mirrored in that call. A type
   * mismatch surfaces as a compile error or a ClassCastException on the array cast, but two
   * swapped views of the same type, such as two TextViews, would be assigned to the wrong fields
   * with no error.
   */
  protected ActivityHumandetectSet2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOk, BubbleSeekBar bycycleSeekbar, BubbleSeekBar carSeekbar,
      CheckBox cbBycycle, CheckBox cbCar, CheckBox cbMoto, CheckBox cbPdDetetion,
      CheckBox cbScooter, BubbleSeekBar gastankSeekbar, LinearLayout humanSetBicycle,
      LinearLayout humanSetCar, LinearLayout humanSetGastank, LinearLayout humanSetHuman,
      LinearLayout humanSetMoto, LinearLayout humanSetNonMotionFilter,
      LinearLayout humanSetScooter, ToolbarNormal2Binding idToolbarNormal,
      LinearLayout llAudioFileSet, LinearLayout llAudioInterval, LinearLayout llAudioTimeSet,
      LinearLayout llAudioTimes, LinearLayout llAudioWarningSet, LinearLayout llAutoZoom,
      LinearLayout llBasicSet, LinearLayout llBycycleSensitivity, LinearLayout llCarSensitivity,
      LinearLayout llDefenceTime, LinearLayout llDrawRectSet, LinearLayout llGastankSensitivity,
      LinearLayout llHumanAutoZoom, LinearLayout llMotoSensitivity,
      LinearLayout llNewHumanSensitivity, LinearLayout llOldSensitivity,
      LinearLayout llRedBlueLightSet, LinearLayout llRedBlueTimeSet,
      LinearLayout llScooterSensitivity, LinearLayout llWarningPushSet,
      BubbleSeekBar mdSenseSeekBar, BubbleSeekBar motoSeekbar, BubbleSeekBar newHumanSeekBar,
      SwitchButton sbBicycle, SwitchButton sbCar, SwitchButton sbEnableAudioSet,
      SwitchButton sbEnableAutoZoom, SwitchButton sbEnableHumanAutoZoom,
      SwitchButton sbEnableRedBlueLight, SwitchButton sbEnableRegionInvade, SwitchButton sbGastank,
      SwitchButton sbHuman, SwitchButton sbMoto, SwitchButton sbNonMotionFilter,
      SwitchButton sbScooter, BubbleSeekBar scooterSeekbar, ScrollView scrollContainer,
      RelativeLayout topBar, TextView tvAudioIntervalChoice, TextView tvAudioTimeChoice,
      TextView tvAudioTimesChoice, TextView tvDefenceTimeChoice, TextView tvMotoSensitivity,
      TextView tvNewHumanSensitivity, TextView tvPushTimeChoice, TextView tvRedBlueTimeChoice,
      TextView tvSeekbarBycycle, TextView tvSeekbarCar, TextView tvSeekbarGastank,
      TextView tvSeekbarMoto, TextView tvSeekbarScooter, TextView tvSensitivity,
      TextView tvSensitivityBycycle, TextView tvSensitivityCar, TextView tvSensitivityGastank,
      TextView tvSensitivityMoto, TextView tvSensitivityScooter,
      TextView tvSensitivitySeekBarNewHumanValue, TextView tvSensitivitySeekBarValue,
      LoadingSpinView waitSpinView) {
    // The base class receives the component, the root view and the number of observable local
    // fields; the subclass passes 1, for the nested toolbar binding, and the base class sizes its
    // table of change listeners from that count.
    super(_bindingComponent, _root, _localFieldCount);
    // These assignments only store references that the subclass has already found; no view is
    // inflated or looked up here.
    this.btnOk = btnOk;
    this.bycycleSeekbar = bycycleSeekbar;
    this.carSeekbar = carSeekbar;
    this.cbBycycle = cbBycycle;
    this.cbCar = cbCar;
    this.cbMoto = cbMoto;
    this.cbPdDetetion = cbPdDetetion;
    this.cbScooter = cbScooter;
    this.gastankSeekbar = gastankSeekbar;
    this.humanSetBicycle = humanSetBicycle;
    this.humanSetCar = humanSetCar;
    this.humanSetGastank = humanSetGastank;
    this.humanSetHuman = humanSetHuman;
    this.humanSetMoto = humanSetMoto;
    this.humanSetNonMotionFilter = humanSetNonMotionFilter;
    this.humanSetScooter = humanSetScooter;
    this.idToolbarNormal = idToolbarNormal;
    this.llAudioFileSet = llAudioFileSet;
    this.llAudioInterval = llAudioInterval;
    this.llAudioTimeSet = llAudioTimeSet;
    this.llAudioTimes = llAudioTimes;
    this.llAudioWarningSet = llAudioWarningSet;
    this.llAutoZoom = llAutoZoom;
    this.llBasicSet = llBasicSet;
    this.llBycycleSensitivity = llBycycleSensitivity;
    this.llCarSensitivity = llCarSensitivity;
    this.llDefenceTime = llDefenceTime;
    this.llDrawRectSet = llDrawRectSet;
    this.llGastankSensitivity = llGastankSensitivity;
    this.llHumanAutoZoom = llHumanAutoZoom;
    this.llMotoSensitivity = llMotoSensitivity;
    this.llNewHumanSensitivity = llNewHumanSensitivity;
    this.llOldSensitivity = llOldSensitivity;
    this.llRedBlueLightSet = llRedBlueLightSet;
    this.llRedBlueTimeSet = llRedBlueTimeSet;
    this.llScooterSensitivity = llScooterSensitivity;
    this.llWarningPushSet = llWarningPushSet;
    this.mdSenseSeekBar = mdSenseSeekBar;
    this.motoSeekbar = motoSeekbar;
    this.newHumanSeekBar = newHumanSeekBar;
    this.sbBicycle = sbBicycle;
    this.sbCar = sbCar;
    this.sbEnableAudioSet = sbEnableAudioSet;
    this.sbEnableAutoZoom = sbEnableAutoZoom;
    this.sbEnableHumanAutoZoom = sbEnableHumanAutoZoom;
    this.sbEnableRedBlueLight = sbEnableRedBlueLight;
    this.sbEnableRegionInvade = sbEnableRegionInvade;
    this.sbGastank = sbGastank;
    this.sbHuman = sbHuman;
    this.sbMoto = sbMoto;
    this.sbNonMotionFilter = sbNonMotionFilter;
    this.sbScooter = sbScooter;
    this.scooterSeekbar = scooterSeekbar;
    this.scrollContainer = scrollContainer;
    this.topBar = topBar;
    this.tvAudioIntervalChoice = tvAudioIntervalChoice;
    this.tvAudioTimeChoice = tvAudioTimeChoice;
    this.tvAudioTimesChoice = tvAudioTimesChoice;
    this.tvDefenceTimeChoice = tvDefenceTimeChoice;
    this.tvMotoSensitivity = tvMotoSensitivity;
    this.tvNewHumanSensitivity = tvNewHumanSensitivity;
    this.tvPushTimeChoice = tvPushTimeChoice;
    this.tvRedBlueTimeChoice = tvRedBlueTimeChoice;
    this.tvSeekbarBycycle = tvSeekbarBycycle;
    this.tvSeekbarCar = tvSeekbarCar;
    this.tvSeekbarGastank = tvSeekbarGastank;
    this.tvSeekbarMoto = tvSeekbarMoto;
    this.tvSeekbarScooter = tvSeekbarScooter;
    this.tvSensitivity = tvSensitivity;
    this.tvSensitivityBycycle = tvSensitivityBycycle;
    this.tvSensitivityCar = tvSensitivityCar;
    this.tvSensitivityGastank = tvSensitivityGastank;
    this.tvSensitivityMoto = tvSensitivityMoto;
    this.tvSensitivityScooter = tvSensitivityScooter;
    this.tvSensitivitySeekBarNewHumanValue = tvSensitivitySeekBarNewHumanValue;
    this.tvSensitivitySeekBarValue = tvSensitivitySeekBarValue;
    this.waitSpinView = waitSpinView;
  }

  /**
   * Inflates with the default binding component. Following LayoutInflater's usual rules, root
   * supplies layout parameters for the inflated tree, and attachToRoot true also adds the tree to
   * root.
   */
  @NonNull
  public static ActivityHumandetectSet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHumandetectSet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout's resource id and returns the binding created for it;
    // the explicit type argument gives the generic method its return type, so no cast is written
    // here.
    return ViewDataBinding.<ActivityHumandetectSet2Binding>inflateInternal(inflater, R.layout.activity_humandetect_set2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHumandetectSet2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the component variant below, with the library's default component filled in.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHumandetectSet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root gets no layout parameters from a parent
    // and is not added anywhere, so the caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityHumandetectSet2Binding>inflateInternal(inflater, R.layout.activity_humandetect_set2, null, false, component);
  }

  /**
   * Binds a view tree of this layout that is already inflated, instead of inflating a new one,
   * using the default component.
   */
  public static ActivityHumandetectSet2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHumandetectSet2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base class's static bind creates the binding registered for this layout id; the cast
    // relies on view being the root of activity_humandetect_set2.
    return (ActivityHumandetectSet2Binding)bind(component, view, R.layout.activity_humandetect_set2);
  }
}
