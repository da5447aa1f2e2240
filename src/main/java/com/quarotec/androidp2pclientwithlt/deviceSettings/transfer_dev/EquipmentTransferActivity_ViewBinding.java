/*
 * Binds the activity's view fields to their layout views and releases them. The one-argument
 * constructor searches the window's decor view; the two-argument constructor looks each id up
 * under source and assigns the view to its field. unbind sets those same fields to null and works
 * only once per binding.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;

import deadline.statebutton.StateButton;

public class EquipmentTransferActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. A null value marks the bindings as already cleared.
     */
    private EquipmentTransferActivity target;

    public EquipmentTransferActivity_ViewBinding(EquipmentTransferActivity target) {
        // The decor view covers the whole window, so this constructor must run after
        // setContentView has inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    public EquipmentTransferActivity_ViewBinding(EquipmentTransferActivity target, View source) {
        this.target = target;

        // Throws when an id is missing or its view has another type. The quoted field name is used
        // in that error message.
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.ll_start_transfer = Utils.findRequiredViewAsType(source, R.id.ll_start_transfer, "field 'll_start_transfer'", LinearLayout.class);
        target.ll_start_transfer_last = Utils.findRequiredViewAsType(source, R.id.ll_start_transfer_last, "field 'll_start_transfer_last'", LinearLayout.class);
        target.ll_start_transfer_remind = Utils.findRequiredViewAsType(source, R.id.ll_start_transfer_remind, "field 'll_start_transfer_remind'", LinearLayout.class);
        target.btn_next_transfer = Utils.findRequiredViewAsType(source, R.id.btn_next_transfer, "field 'btn_next_transfer'", StateButton.class);
        target.btn_start_transfer = Utils.findRequiredViewAsType(source, R.id.btn_start_transfer, "field 'btn_start_transfer'", StateButton.class);
        target.btn_start_transfer_last = Utils.findRequiredViewAsType(source, R.id.btn_start_transfer_last, "field 'btn_start_transfer_last'", StateButton.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
        target.qr_code = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qr_code'", ResizableImageView.class);
    }

    @Override
    public void unbind() {
        EquipmentTransferActivity target = this.target;
        // A second call to unbind finds target already null and throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call is caught by the check above.
        this.target = null;

        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.ll_start_transfer = null;
        target.ll_start_transfer_last = null;
        target.ll_start_transfer_remind = null;
        target.btn_next_transfer = null;
        target.btn_start_transfer = null;
        target.btn_start_transfer_last = null;
        target.etAccount = null;
        target.qr_code = null;
    }
}
