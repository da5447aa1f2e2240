/*
 * Fills the activity's view fields by looking up each id under a root view and casting it to the
 * field's type. unbind later sets the same fields back to null. The description string passed with
 * each lookup names the field when a view is missing or has the wrong type.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

public class RtmpSettingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private RtmpSettingActivity target;

    /**
     * Uses the window's decor view as the root, so any view in the activity's layout can be found.
     */
    public RtmpSettingActivity_ViewBinding(RtmpSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: a missing id or a view of the wrong class makes binding fail
     * instead of leaving a field null.
     */
    public RtmpSettingActivity_ViewBinding(RtmpSettingActivity target, View source) {
        this.target = target;

        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.sb_enable = Utils.findRequiredViewAsType(source, R.id.sb_enable, "field 'sb_enable'", SwitchButton.class);
        target.input_group = Utils.findRequiredViewAsType(source, R.id.id_input_group, "field 'input_group'", LinearLayout.class);
        target.le_proto_type = Utils.findRequiredViewAsType(source, R.id.le_proto_type, "field 'le_proto_type'", SjLineEdit.class);
        target.le_stream_type = Utils.findRequiredViewAsType(source, R.id.le_stream_type, "field 'le_stream_type'", SjLineEdit.class);
        target.le_server = Utils.findRequiredViewAsType(source, R.id.le_server, "field 'le_server'", SjLineEdit.class);
        target.le_server_port = Utils.findRequiredViewAsType(source, R.id.le_server_port, "field 'le_server_port'", SjLineEdit.class);
        target.le_app_name = Utils.findRequiredViewAsType(source, R.id.le_app_name, "field 'le_app_name'", SjLineEdit.class);
        target.le_stream_id = Utils.findRequiredViewAsType(source, R.id.le_stream_id, "field 'le_stream_id'", SjLineEdit.class);
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", StateButton.class);
        target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    }

    /**
     * Can be called only once per binding. The target reference is cleared first, then every field
     * it bound is set to null.
     */
    @Override
    public void unbind() {
        RtmpSettingActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_title = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.sb_enable = null;
        target.input_group = null;
        target.le_proto_type = null;
        target.le_stream_type = null;
        target.le_server = null;
        target.le_server_port = null;
        target.le_app_name = null;
        target.le_stream_id = null;
        target.btn_ok = null;
        target.wait_spin_view = null;
    }
}
