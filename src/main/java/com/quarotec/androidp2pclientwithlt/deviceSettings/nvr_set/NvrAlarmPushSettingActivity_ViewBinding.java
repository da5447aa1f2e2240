/*
 * Butter Knife view binding for NvrAlarmPushSettingActivity. The constructor looks up each
 * required view by ID under a root view and assigns it to the matching activity field. The lookup
 * fails if a view is missing or has the wrong type. unbind clears those fields.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class NvrAlarmPushSettingActivity_ViewBinding implements Unbinder {
    private NvrAlarmPushSettingActivity target;

    /**
     * Uses the window's decor view as the root, so it only finds views after setContentView has
     * run, as onCreate does before binding.
     */
    public NvrAlarmPushSettingActivity_ViewBinding(NvrAlarmPushSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NvrAlarmPushSettingActivity_ViewBinding(NvrAlarmPushSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the ID is absent or the type does not match; the
        // quoted text names the field in that error.
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.sb_all_switch = Utils.findRequiredViewAsType(source, R.id.sb_all_switch, "field 'sb_all_switch'", SwitchButton.class);
        target.root_container = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", LinearLayout.class);
        target.select_freq_time = Utils.findRequiredViewAsType(source, R.id.select_freq_time, "field 'select_freq_time'", SettingsItem.class);
        target.sub_ipc_container_splitter = Utils.findRequiredViewAsType(source, R.id.sub_ipc_container_splitter, "field 'sub_ipc_container_splitter'", LinearLayout.class);
        target.sub_ipc_container = Utils.findRequiredViewAsType(source, R.id.sub_ipc_container, "field 'sub_ipc_container'", LinearLayout.class);
        target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
    }

    /**
     * unbind works once: it nulls target first, so a second call throws IllegalStateException. It
     * also nulls every bound field so the activity keeps no view references afterwards.
     */
    @Override
    public void unbind() {
        NvrAlarmPushSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.sb_all_switch = null;
        target.root_container = null;
        target.select_freq_time = null;
        target.sub_ipc_container_splitter = null;
        target.sub_ipc_container = null;
        target.wait_spin_view = null;
        target.btn_ok = null;
    }
}
