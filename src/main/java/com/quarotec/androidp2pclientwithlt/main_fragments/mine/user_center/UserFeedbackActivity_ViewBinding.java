/*
 * Assigns the twelve ButterKnife-bound view fields of UserFeedbackActivity by looking up each id
 * under a root view, and sets them back to null in unbind. ButterKnife.bind in the activity's
 * onCreate leads here, so the field names and view types below must match the @BindView
 * declarations there.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;

import deadline.statebutton.StateButton;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
  private UserFeedbackActivity target;

  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target) {
    // Uses the window's decor view as root, so it only finds views once setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when its id is missing from the layout
    // or the view has another type, so a layout change that drops one of these views breaks
    // onCreate.
    target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
    target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
    target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_input_content = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'et_input_content'", EditText.class);
    target.et_input_email = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'et_input_email'", EditText.class);
    // The layout must declare this view as a StateButton for the typed lookup to succeed.
    target.btn_submit_feedback = Utils.findRequiredViewAsType(source, R.id.btn_submit_feedback, "field 'btn_submit_feedback'", StateButton.class);
    target.cb_crash = Utils.findRequiredViewAsType(source, R.id.cb_crash, "field 'cb_crash'", CheckBox.class);
    target.rl_other_funtion = Utils.findRequiredViewAsType(source, R.id.rl_other_funtion, "field 'rl_other_funtion'", RelativeLayout.class);
    target.ll_feedback_mail = Utils.findRequiredViewAsType(source, R.id.ll_feedback_mail, "field 'll_feedback_mail'", LinearLayout.class);
    target.tv_feedback_remind = Utils.findRequiredViewAsType(source, R.id.tv_feedback_remind, "field 'tv_feedback_remind'", TextView.class);
    target.tv_emil_ = Utils.findRequiredViewAsType(source, R.id.tv_emil_, "field 'tv_emil_'", TextView.class);
  }

  @Override
  public void unbind() {
    UserFeedbackActivity target = this.target;
    // A null target means unbind already ran; target is cleared before the fields so a second call
    // throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any later use of them throws
    // NullPointerException.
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
    target.tv_emil_ = null;
  }
}
