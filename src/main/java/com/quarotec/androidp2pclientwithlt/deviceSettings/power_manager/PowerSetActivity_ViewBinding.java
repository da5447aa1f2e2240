/*
 * Fills the activity's annotated view fields by looking up each id in a source view, which
 * defaults to the window's decor view, and clears them again on unbind. findRequiredViewAsType
 * throws when a view is missing or has the wrong type, so the layout has to contain all six ids.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.suke.widget.SwitchButton;

/**
 * PowerSetActivity绑定工具类
 */

public class PowerSetActivity_ViewBinding implements Unbinder {
    private PowerSetActivity target;

    public PowerSetActivity_ViewBinding(PowerSetActivity target) {
        // Uses the decor view, so the ids are only found once setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    public PowerSetActivity_ViewBinding(PowerSetActivity target, View source) {
        // Kept so unbind knows which activity to clear; it becomes null once unbind has run.
        this.target = target;

        target.sbEnableSuperPower = Utils.findRequiredViewAsType(source, R.id.sbEnableSuperPower, "field 'sbEnableSuperPower'", SwitchButton.class);

        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);

        target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'",LoadingSpinView.class);

    }

    @Override
    public void unbind() {
        PowerSetActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding no longer holds the activity while the views
        // are released.
        this.target = null;

        target.sbEnableSuperPower = null;

        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;

        target.wait_spin_view = null;
    }
}
