/*
 * Gives typed access to the views of the activity_gunball_dev layout. The layout holds two
 * parallel player areas, named gun and ball, each with a render view, a buffering tip, a timeout
 * layout, stream info and speed texts, and a RecordIndicator. Callers get an instance from inflate
 * or bind. The overloads without a component supply DataBindingUtil's default component and
 * delegate to the ones that pass this layout's resource id to ViewDataBinding. The abstract
 * constructor only forwards the binding bookkeeping and stores each view reference in a final
 * field.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;

public abstract class ActivityGunballDevBinding extends ViewDataBinding {
  /**
   * Each Ball field has a Gun counterpart of the same type, so code that drives one player can
   * take the matching set of fields for the other.
   */
  @NonNull
  public final RecordIndicator RecordIndicatorBall;

  @NonNull
  public final RecordIndicator RecordIndicatorGun;

  @NonNull
  public final LinearLayout idGetTimeoutLayoutBall;

  @NonNull
  public final LinearLayout idGetTimeoutLayoutGun;

  @NonNull
  public final LinearLayout idShowSpeedLayoutBall;

  @NonNull
  public final LinearLayout idShowSpeedLayoutGun;

  /**
   * Here the toolbar is a plain View, not a nested binding, so its inner views are not reachable
   * through this class.
   */
  @NonNull
  public final View idToolbarNormal;

  @NonNull
  public final LinearLayout layoutBufferingTipBall;

  @NonNull
  public final LinearLayout layoutBufferingTipGun;

  @NonNull
  public final RelativeLayout playerBall;

  @NonNull
  public final RelativeLayout playerGun;

  /**
   * ZoomableTextureView comes from the Aliyun LinkVisual media library; any zoom or rendering
   * behaviour belongs to that class.
   */
  @NonNull
  public final ZoomableTextureView renderViewBall;

  @NonNull
  public final ZoomableTextureView renderViewGun;

  @NonNull
  public final TextView tvShowSpeedBall;

  @NonNull
  public final TextView tvShowSpeedGun;

  @NonNull
  public final TextView tvShowStreamInfoBall;

  @NonNull
  public final TextView tvShowStreamInfoGun;

  /**
   * The parameters are ordered Ball before Gun for each pair, matching the field order, and each
   * is assigned to the field of the same name.
   */
  protected ActivityGunballDevBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecordIndicator RecordIndicatorBall, RecordIndicator RecordIndicatorGun,
      LinearLayout idGetTimeoutLayoutBall, LinearLayout idGetTimeoutLayoutGun,
      LinearLayout idShowSpeedLayoutBall, LinearLayout idShowSpeedLayoutGun, View idToolbarNormal,
      LinearLayout layoutBufferingTipBall, LinearLayout layoutBufferingTipGun,
      RelativeLayout playerBall, RelativeLayout playerGun, ZoomableTextureView renderViewBall,
      ZoomableTextureView renderViewGun, TextView tvShowSpeedBall, TextView tvShowSpeedGun,
      TextView tvShowStreamInfoBall, TextView tvShowStreamInfoGun) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RecordIndicatorBall = RecordIndicatorBall;
    this.RecordIndicatorGun = RecordIndicatorGun;
    this.idGetTimeoutLayoutBall = idGetTimeoutLayoutBall;
    this.idGetTimeoutLayoutGun = idGetTimeoutLayoutGun;
    this.idShowSpeedLayoutBall = idShowSpeedLayoutBall;
    this.idShowSpeedLayoutGun = idShowSpeedLayoutGun;
    this.idToolbarNormal = idToolbarNormal;
    this.layoutBufferingTipBall = layoutBufferingTipBall;
    this.layoutBufferingTipGun = layoutBufferingTipGun;
    this.playerBall = playerBall;
    this.playerGun = playerGun;
    this.renderViewBall = renderViewBall;
    this.renderViewGun = renderViewGun;
    this.tvShowSpeedBall = tvShowSpeedBall;
    this.tvShowSpeedGun = tvShowSpeedGun;
    this.tvShowStreamInfoBall = tvShowStreamInfoBall;
    this.tvShowStreamInfoGun = tvShowStreamInfoGun;
  }

  @NonNull
  public static ActivityGunballDevBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component last passed to DataBindingUtil.setDefaultComponent, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_gunball_dev, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityGunballDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and must be added
    // to a view tree by the caller.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_gunball_dev, null, false, component);
  }

  @NonNull
  public static ActivityGunballDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller chooses the parent and attachment; the component still comes from the default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_gunball_dev, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityGunballDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands the caller's root and attach flag to inflateInternal together with this layout's id.
    return ViewDataBinding.<ActivityGunballDevBinding>inflateInternal(inflater, R.layout.activity_gunball_dev, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGunballDevBinding bind(@NonNull View view) {
    // For a view tree that is already inflated, such as after setContentView.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityGunballDevBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses this layout's id, and the resulting binding is cast to this type.
    return (ActivityGunballDevBinding)bind(component, view, R.layout.activity_gunball_dev);
  }
}
