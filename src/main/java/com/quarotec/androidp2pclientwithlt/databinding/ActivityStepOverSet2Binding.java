/*
 * Declares the typed view holder for the layout activity_step_over_set2, covering a button, check
 * boxes, several rows of LinearLayouts, switches, a seek bar, text views, a scroll container, a
 * top bar, the included toolbar binding and a loading spinner. A subclass passes the views in, and
 * the constructor stores them in final fields that screen code reads directly. The static inflate
 * methods create the layout and its binding in one step. The bind methods attach a binding to a
 * view already inflated from that layout, and the short forms use the default component.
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
 * Abstract; the concrete subclass resolves the views and calls the protected constructor.
 */
public abstract class ActivityStepOverSet2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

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
  public final LinearLayout humanSetBicycle;

  @NonNull
  public final LinearLayout humanSetCar;

  @NonNull
  public final LinearLayout humanSetHuman;

  @NonNull
  public final LinearLayout humanSetMoto;

  @NonNull
  public final LinearLayout humanSetScooter;

  /**
   * A binding object for the included toolbar layout, not a View; the toolbar's views and pending
   * state live in it.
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
   * A BubbleSeekBar from com.xw.repo rather than the platform android.widget.SeekBar.
   */
  @NonNull
  public final BubbleSeekBar mdSenseSeekBar;

  /**
   * All ten SwitchButton fields use the com.suke.widget class, not a platform switch widget.
   */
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
  public final SwitchButton sbHuman;

  @NonNull
  public final SwitchButton sbMoto;

  @NonNull
  public final SwitchButton sbScooter;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * A plain RelativeLayout, separate from the toolbar binding held in idToolbarNormal.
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
  public final TextView tvPushTimeChoice;

  @NonNull
  public final TextView tvRedBlueTimeChoice;

  @NonNull
  public final TextView tvSensitivity;

  /**
   * The app's own LoadingSpinView from its ext package.
   */
  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * Parameters follow alphabetical field order, and many share a type: 18 LinearLayouts, 10
   * SwitchButtons, 7 TextViews and 5 CheckBoxes. Swapping two of the same type still compiles but
   * binds the wrong views.
   */
  protected ActivityStepOverSet2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, CheckBox cbBycycle, CheckBox cbCar, CheckBox cbMoto, CheckBox cbPdDetetion,
      CheckBox cbScooter, LinearLayout humanSetBicycle, LinearLayout humanSetCar,
      LinearLayout humanSetHuman, LinearLayout humanSetMoto, LinearLayout humanSetScooter,
      ToolbarNormal2Binding idToolbarNormal, LinearLayout llAudioFileSet, LinearLayout llAudioInterval,
      LinearLayout llAudioTimeSet, LinearLayout llAudioTimes, LinearLayout llAudioWarningSet,
      LinearLayout llAutoZoom, LinearLayout llBasicSet, LinearLayout llDefenceTime,
      LinearLayout llDrawRectSet, LinearLayout llHumanAutoZoom, LinearLayout llRedBlueLightSet,
      LinearLayout llRedBlueTimeSet, LinearLayout llWarningPushSet, BubbleSeekBar mdSenseSeekBar,
      SwitchButton sbBicycle, SwitchButton sbCar, SwitchButton sbEnableAudioSet,
      SwitchButton sbEnableAutoZoom, SwitchButton sbEnableHumanAutoZoom,
      SwitchButton sbEnableRedBlueLight, SwitchButton sbEnableRegionInvade, SwitchButton sbHuman,
      SwitchButton sbMoto, SwitchButton sbScooter, ScrollView scrollContainer,
      RelativeLayout topBar, TextView tvAudioIntervalChoice, TextView tvAudioTimeChoice,
      TextView tvAudioTimesChoice, TextView tvDefenceTimeChoice, TextView tvPushTimeChoice,
      TextView tvRedBlueTimeChoice, TextView tvSensitivity, LoadingSpinView waitSpinView) {
    // The local field count is passed through unchanged; it tells the base class how many observed
    // fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.cbBycycle = cbBycycle;
    this.cbCar = cbCar;
    this.cbMoto = cbMoto;
    this.cbPdDetetion = cbPdDetetion;
    this.cbScooter = cbScooter;
    this.humanSetBicycle = humanSetBicycle;
    this.humanSetCar = humanSetCar;
    this.humanSetHuman = humanSetHuman;
    this.humanSetMoto = humanSetMoto;
    this.humanSetScooter = humanSetScooter;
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
    this.sbBicycle = sbBicycle;
    this.sbCar = sbCar;
    this.sbEnableAudioSet = sbEnableAudioSet;
    this.sbEnableAutoZoom = sbEnableAutoZoom;
    this.sbEnableHumanAutoZoom = sbEnableHumanAutoZoom;
    this.sbEnableRedBlueLight = sbEnableRedBlueLight;
    this.sbEnableRegionInvade = sbEnableRegionInvade;
    this.sbHuman = sbHuman;
    this.sbMoto = sbMoto;
    this.sbScooter = sbScooter;
    this.scrollContainer = scrollContainer;
    this.topBar = topBar;
    this.tvAudioIntervalChoice = tvAudioIntervalChoice;
    this.tvAudioTimeChoice = tvAudioTimeChoice;
    this.tvAudioTimesChoice = tvAudioTimesChoice;
    this.tvDefenceTimeChoice = tvDefenceTimeChoice;
    this.tvPushTimeChoice = tvPushTimeChoice;
    this.tvRedBlueTimeChoice = tvRedBlueTimeChoice;
    this.tvSensitivity = tvSensitivity;
    this.waitSpinView = waitSpinView;
  }

  @NonNull
  public static ActivityStepOverSet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, the parent is used only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStepOverSet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed to the library's inflation, which inflates activity_step_over_set2
    // and returns its binding.
    return ViewDataBinding.<ActivityStepOverSet2Binding>inflateInternal(inflater, R.layout.activity_step_over_set2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStepOverSet2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStepOverSet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with a null parent and no attaching.
    return ViewDataBinding.<ActivityStepOverSet2Binding>inflateInternal(inflater, R.layout.activity_step_over_set2, null, false, component);
  }

  public static ActivityStepOverSet2Binding bind(@NonNull View view) {
    // Takes a view already inflated from activity_step_over_set2 and uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStepOverSet2Binding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the common ViewDataBinding type, hence the cast.
    return (ActivityStepOverSet2Binding)bind(component, view, R.layout.activity_step_over_set2);
  }
}
