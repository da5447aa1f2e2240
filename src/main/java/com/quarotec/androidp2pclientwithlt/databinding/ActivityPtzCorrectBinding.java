/*
 * Declares the view fields for activity_ptz_correct and the static factories that inflate or bind
 * it. The protected constructor receives every view from a subclass and stores each one in a final
 * field. No field holds a nested binding, so the toolbar parts (mainToolbar, its two buttons and
 * toolbarTitle) are plain views. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.activity_ptz_correct, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The remaining fields form a gun group and a ball group,
 * each with a LivePlayerView, an ImageView and a RelativeLayout, alongside four link images and
 * the confirm and reset buttons.
 */
package com.quarotec.androidp2pclientwithlt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.textview.LivePlayerView;
import com.google.android.material.textview.MaterialTextView;

import deadline.statebutton.StateButton;

public abstract class ActivityPtzCorrectBinding extends ViewDataBinding {
  @NonNull
  public final StateButton btnConfirm;

  @NonNull
  public final StateButton btnReset;

  @NonNull
  public final ImageView ivBall;

  @NonNull
  public final ImageView ivGun;

  @NonNull
  public final ImageView ivLinkCorrect1;

  @NonNull
  public final ImageView ivLinkCorrect2;

  @NonNull
  public final ImageView ivLinkCorrect3;

  @NonNull
  public final ImageView ivLinkCorrect4;

  @NonNull
  public final LivePlayerView lpBall;

  @NonNull
  public final LivePlayerView lpGun;

  @NonNull
  public final ConstraintLayout mainToolbar;

  @NonNull
  public final Button mainToolbarIvLeft;

  @NonNull
  public final Button mainToolbarIvRight;

  @NonNull
  public final RelativeLayout rlBallPtzCorrect;

  @NonNull
  public final RelativeLayout rlGunPtzCorrect;

  @NonNull
  public final MaterialTextView toolbarTitle;

  /**
   * _localFieldCount is the number of observed fields; the subclass passes 0. The remaining
   * arguments are assigned to the fields of the same name.
   */
  protected ActivityPtzCorrectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateButton btnConfirm, StateButton btnReset, ImageView ivBall, ImageView ivGun,
      ImageView ivLinkCorrect1, ImageView ivLinkCorrect2, ImageView ivLinkCorrect3,
      ImageView ivLinkCorrect4, LivePlayerView lpBall, LivePlayerView lpGun,
      ConstraintLayout mainToolbar, Button mainToolbarIvLeft, Button mainToolbarIvRight,
      RelativeLayout rlBallPtzCorrect, RelativeLayout rlGunPtzCorrect,
      MaterialTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.btnReset = btnReset;
    this.ivBall = ivBall;
    this.ivGun = ivGun;
    this.ivLinkCorrect1 = ivLinkCorrect1;
    this.ivLinkCorrect2 = ivLinkCorrect2;
    this.ivLinkCorrect3 = ivLinkCorrect3;
    this.ivLinkCorrect4 = ivLinkCorrect4;
    this.lpBall = lpBall;
    this.lpGun = lpGun;
    this.mainToolbar = mainToolbar;
    this.mainToolbarIvLeft = mainToolbarIvLeft;
    this.mainToolbarIvRight = mainToolbarIvRight;
    this.rlBallPtzCorrect = rlBallPtzCorrect;
    this.rlGunPtzCorrect = rlGunPtzCorrect;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ActivityPtzCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Delegates with the default component, so it matches the four-argument form called with
    // getDefaultComponent().
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPtzCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // root supplies the layout params and, when attachToParent is true, becomes the parent of the
    // inflated tree.
    return ViewDataBinding.<ActivityPtzCorrectBinding>inflateInternal(inflater, R.layout.activity_ptz_correct, root, attachToParent, component);
  }

  @NonNull
  public static ActivityPtzCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPtzCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with root null and attachToParent false.
    return ViewDataBinding.<ActivityPtzCorrectBinding>inflateInternal(inflater, R.layout.activity_ptz_correct, null, false, component);
  }

  public static ActivityPtzCorrectBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from activity_ptz_correct, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPtzCorrectBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding found for the layout id to this type.
    return (ActivityPtzCorrectBinding)bind(component, view, R.layout.activity_ptz_correct);
  }
}
