/*
 * Connects FeedbackActivity's @BindView fields to views in its layout and later clears them. Each
 * constructor looks up every field's view by id under a root view and assigns it after a type
 * check, so a missing view, or one of a different class, throws with the field's name in the
 * message. unbind nulls the fields and the stored target and may be called only once.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarotec.androidp2pclientwithlt.R;

import deadline.statebutton.StateButton;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and it doubles as the flag that says whether the
     * bindings are still in place.
     */
    private FeedbackActivity target;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Uses the window's decor view as the root, so it must run after setContentView, or the
        // lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.et_input_content = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'et_input_content'", EditText.class);
        target.et_input_email = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'et_input_email'", EditText.class);
        target.btn_submit_feedback = Utils.findRequiredViewAsType(source, R.id.btn_submit_feedback, "field 'btn_submit_feedback'", StateButton.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second call finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.et_input_content = null;
        target.et_input_email = null;
        target.btn_submit_feedback = null;
    }
}
