/*
 * Typed handle to the views of the network settings layout. It covers the IP configuration mode,
 * address, mask, gateway and two DNS rows, an MTU text field, a bitrate range label, a confirm
 * button and a loading spinner. Callers get an instance from the static inflate or bind factories,
 * and the concrete subclass locates each view once and hands it to the protected constructor. The
 * fields are final and set only there, so the constructor's parameter list has to stay in step
 * with the views the subclass casts.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

public abstract class ActivityNetSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  /**
   * This is the only editable input among the bound views. Every other value in this binding is
   * shown through a TextView.
   */
  @NonNull
  public final EditText etMtuValue;

  @NonNull
  public final ToolbarNormal2Binding idToolbarNormal;

  /**
   * Each setting is bound twice: a LinearLayout for the whole row (llDns1) and a TextView for its
   * value (tvDns1). A caller can then hide or click the row while updating the text separately.
   */
  @NonNull
  public final LinearLayout llDns1;

  @NonNull
  public final LinearLayout llDns2;

  @NonNull
  public final LinearLayout llGateway;

  @NonNull
  public final LinearLayout llIpAddress;

  @NonNull
  public final LinearLayout llIpConfigMode;

  @NonNull
  public final LinearLayout llMask;

  @NonNull
  public final LinearLayout llRecAndStoreSet;

  @NonNull
  public final LinearLayout mainCustomBitrateLayout;

  @NonNull
  public final TextView mainStreamBitrateRange;

  /**
   * Here topBar is a LinearLayout, whereas the light alarm binding declares a RelativeLayout of
   * the same name. Code shared between the two screens cannot treat these fields as one type.
   */
  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvDns1;

  @NonNull
  public final TextView tvDns2;

  @NonNull
  public final TextView tvGateway;

  @NonNull
  public final TextView tvIpAddress;

  @NonNull
  public final TextView tvIpConfigMode;

  @NonNull
  public final TextView tvMask;

  /**
   * LoadingSpinView is the app's own view class from its ext package. It is bound like any
   * platform widget.
   */
  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * The row containers and value labels are all LinearLayout or TextView. A subclass that swaps
   * two arguments of the same type still compiles but wires each field to the wrong view.
   */
  protected ActivityNetSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOk, EditText etMtuValue, ToolbarNormal2Binding idToolbarNormal,
      LinearLayout llDns1, LinearLayout llDns2, LinearLayout llGateway, LinearLayout llIpAddress,
      LinearLayout llIpConfigMode, LinearLayout llMask, LinearLayout llRecAndStoreSet,
      LinearLayout mainCustomBitrateLayout, TextView mainStreamBitrateRange, LinearLayout topBar,
      TextView tvDns1, TextView tvDns2, TextView tvGateway, TextView tvIpAddress,
      TextView tvIpConfigMode, TextView tvMask, LoadingSpinView waitSpinView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.etMtuValue = etMtuValue;
    this.idToolbarNormal = idToolbarNormal;
    this.llDns1 = llDns1;
    this.llDns2 = llDns2;
    this.llGateway = llGateway;
    this.llIpAddress = llIpAddress;
    this.llIpConfigMode = llIpConfigMode;
    this.llMask = llMask;
    this.llRecAndStoreSet = llRecAndStoreSet;
    this.mainCustomBitrateLayout = mainCustomBitrateLayout;
    this.mainStreamBitrateRange = mainStreamBitrateRange;
    this.topBar = topBar;
    this.tvDns1 = tvDns1;
    this.tvDns2 = tvDns2;
    this.tvGateway = tvGateway;
    this.tvIpAddress = tvIpAddress;
    this.tvIpConfigMode = tvIpConfigMode;
    this.tvMask = tvMask;
    this.waitSpinView = waitSpinView;
  }

  @NonNull
  public static ActivityNetSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNetSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment. The caller must add the returned root to a
    // container or pass it to setContentView.
    return ViewDataBinding.<ActivityNetSetBinding>inflateInternal(inflater, R.layout.activity_net_set, null, false, component);
  }

  @NonNull
  public static ActivityNetSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNetSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNetSetBinding>inflateInternal(inflater, R.layout.activity_net_set, root, attachToRoot, component);
  }

  public static ActivityNetSetBinding bind(@NonNull View view) {
    // Wraps an already inflated view from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNetSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding mapper producing this type for activity_net_set.
    return (ActivityNetSetBinding)bind(component, view, R.layout.activity_net_set);
  }
}
