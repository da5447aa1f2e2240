/*
 * Gives typed access to the views of the activity_firmware_update layout: device id and serial
 * rows, firmware detail texts, an update row with a download progress bar and text, and a wait
 * spinner. Callers obtain an instance from inflate or bind. The overloads without a component use
 * DataBindingUtil's default component and route to the overloads that pass this layout's resource
 * id to ViewDataBinding. As an abstract class, it relies on a subclass to map the view tree and
 * pass each reference to the protected constructor, which stores them in final fields.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;

public abstract class ActivityFirmwareUpdateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDeviceId;

  @NonNull
  public final LinearLayout llSerial;

  /**
   * Typed as RelativeLayout, unlike the other ll-prefixed rows, so it cannot be cast to
   * LinearLayout.
   */
  @NonNull
  public final RelativeLayout llUpdateNow;

  /**
   * The progress bar and progressText are separate views; updating one does not change the other.
   */
  @NonNull
  public final ProgressBar pbDownloadingProgress;

  @NonNull
  public final TextView progressText;

  /**
   * A nested ToolbarNormal2Binding for the included toolbar layout rather than a view, so its
   * state is refreshed together with this binding.
   */
  @NonNull
  public final ToolbarNormal2Binding toolbar;

  @NonNull
  public final TextView tvDeviceGid;

  @NonNull
  public final TextView tvDeviceSerial;

  @NonNull
  public final TextView tvFirmwareBuildDate;

  @NonNull
  public final TextView tvFirmwareCurrentVersion;

  @NonNull
  public final TextView tvFirmwareLatestVersion;

  @NonNull
  public final TextView tvFirmwareType;

  @NonNull
  public final TextView tvUpdateDesc;

  /**
   * Declared with the app's LoadingSpinView type; how it spins or shows is defined in that class.
   */
  @NonNull
  public final LoadingSpinView waitSpinView;

  /**
   * The view arguments map one to one onto the final fields, and _localFieldCount goes to
   * ViewDataBinding so that a subclass can observe the included toolbar.
   */
  protected ActivityFirmwareUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llDeviceId, LinearLayout llSerial,
      RelativeLayout llUpdateNow, ProgressBar pbDownloadingProgress, TextView progressText,
      ToolbarNormal2Binding toolbar, TextView tvDeviceGid, TextView tvDeviceSerial,
      TextView tvFirmwareBuildDate, TextView tvFirmwareCurrentVersion,
      TextView tvFirmwareLatestVersion, TextView tvFirmwareType, TextView tvUpdateDesc,
      LoadingSpinView waitSpinView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDeviceId = llDeviceId;
    this.llSerial = llSerial;
    this.llUpdateNow = llUpdateNow;
    this.pbDownloadingProgress = pbDownloadingProgress;
    this.progressText = progressText;
    this.toolbar = toolbar;
    this.tvDeviceGid = tvDeviceGid;
    this.tvDeviceSerial = tvDeviceSerial;
    this.tvFirmwareBuildDate = tvFirmwareBuildDate;
    this.tvFirmwareCurrentVersion = tvFirmwareCurrentVersion;
    this.tvFirmwareLatestVersion = tvFirmwareLatestVersion;
    this.tvFirmwareType = tvFirmwareType;
    this.tvUpdateDesc = tvUpdateDesc;
    this.waitSpinView = waitSpinView;
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component last set through DataBindingUtil.setDefaultComponent, which can be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_firmware_update, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // view tree.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_firmware_update, null, false, component);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller choose the parent and attachment while still using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_firmware_update, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's root and attachToRoot flag straight to inflateInternal, together with
    // this layout's id.
    return ViewDataBinding.<ActivityFirmwareUpdateBinding>inflateInternal(inflater, R.layout.activity_firmware_update, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding bind(@NonNull View view) {
    // Binds an already inflated tree instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityFirmwareUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind looks the binding up by this layout id, and the result is cast to this
    // type.
    return (ActivityFirmwareUpdateBinding)bind(component, view, R.layout.activity_firmware_update);
  }
}
