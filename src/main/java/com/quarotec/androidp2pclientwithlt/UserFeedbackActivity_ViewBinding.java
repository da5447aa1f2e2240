/*
 * Connects UserFeedbackActivity's @BindView fields to their views and clears them again, which
 * ButterKnife.bind and the Unbinder it returns rely on. The constructor looks up each id under a
 * source view and assigns the matching field. unbind nulls the same fields and can succeed only
 * once per binding.
 */
package com.quarotec.androidp2pclientwithlt;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import deadline.statebutton.StateButton;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
  private UserFeedbackActivity target;

  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target) {
    // Uses the window's decor view as the lookup root, so an id anywhere in the activity's layout
    // is found.
    this(target, target.getWindow().getDecorView());
  }

  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_input_content = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'et_input_content'", EditText.class);
    target.et_input_email = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'et_input_email'", EditText.class);
    target.btn_submit_feedback = Utils.findRequiredViewAsType(source, R.id.btn_submit_feedback, "field 'btn_submit_feedback'", StateButton.class);
    target.cb_crash = Utils.findRequiredViewAsType(source, R.id.cb_crash, "field 'cb_crash'", CheckBox.class);
    target.rl_other_funtion = Utils.findRequiredViewAsType(source, R.id.rl_other_funtion, "field 'rl_other_funtion'", RelativeLayout.class);
    target.ll_feedback_mail = Utils.findRequiredViewAsType(source, R.id.ll_feedback_mail, "field 'll_feedback_mail'", LinearLayout.class);
    target.tv_feedback_remind = Utils.findRequiredViewAsType(source, R.id.tv_feedback_remind, "field 'tv_feedback_remind'", TextView.class);
  }

  @Override
  public void unbind() {
    UserFeedbackActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind sees null and throws.
    this.target = null;

    target.toolbar_normal = null;
    target.main_toolbar_iv_left = null;
    target.main_toolbar_iv_right = null;
    target.toolbar_title = null;
    target.et_input_content = null;
    target.et_input_email = null;
    target.btn_submit_feedback = null;
    target.cb_crash = null;
    target.rl_other_funtion = null;
    target.ll_feedback_mail = null;
    target.tv_feedback_remind = null;
  }
}
