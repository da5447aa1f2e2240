/*
 * Connects the activity's view fields to the views with matching ids, and later releases them. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * searches any given root view and assigns all nineteen fields by id, requiring each view to exist
 * with the declared type. unbind clears those fields and the stored target, so it can succeed only
 * once per binding.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_linkage;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;

import deadline.statebutton.StateButton;

public class AlarmLinkageTransChnActivity_ViewBinding implements Unbinder
{
    /**
     * Set during binding and set to null by unbind; null means the bindings are already cleared.
     */
    private AlarmLinkageTransChnActivity target;

    public AlarmLinkageTransChnActivity_ViewBinding(AlarmLinkageTransChnActivity target)
    {
        // Searching the decor view finds ids anywhere in the activity's window, so the content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AlarmLinkageTransChnActivity_ViewBinding(AlarmLinkageTransChnActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class. The quoted field name is used in that error message.
        target.toolbar_normal = Utils.findRequiredViewAsType(source, R.id.id_toolbar_normal, "field 'toolbar_normal'", RelativeLayout.class);
        target.main_toolbar_iv_left = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_left, "field 'main_toolbar_iv_left'", Button.class);
        target.main_toolbar_iv_right = Utils.findRequiredViewAsType(source, R.id.main_toolbar_iv_right, "field 'main_toolbar_iv_right'", Button.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.et_ftp_ServerIP = Utils.findRequiredViewAsType(source, R.id.et_ftp_ServerIP, "field 'et_ftp_ServerIP'", SjLineEdit.class);
        target.et_ftp_ServerPort = Utils.findRequiredViewAsType(source, R.id.et_ftp_ServerPort, "field 'et_ftp_ServerPort'", SjLineEdit.class);
        target.et_ftp_Username = Utils.findRequiredViewAsType(source, R.id.et_ftp_Username, "field 'et_ftp_Username'", SjLineEdit.class);
        target.et_ftp_Password = Utils.findRequiredViewAsType(source, R.id.et_ftp_Password, "field 'et_ftp_Password'", SjLineEdit.class);
        target.et_ftp_FilePath = Utils.findRequiredViewAsType(source, R.id.et_ftp_FilePath, "field 'et_ftp_FilePath'", SjLineEdit.class);
        target.et_smtp_ServerIP = Utils.findRequiredViewAsType(source, R.id.et_smtp_ServerIP, "field 'et_smtp_ServerIP'", SjLineEdit.class);
        target.et_smtp_ServerPort = Utils.findRequiredViewAsType(source, R.id.et_smtp_ServerPort, "field 'et_smtp_ServerPort'", SjLineEdit.class);
        target.et_smtp_Username = Utils.findRequiredViewAsType(source, R.id.et_smtp_Username, "field 'et_smtp_Username'", SjLineEdit.class);
        target.et_smtp_Password = Utils.findRequiredViewAsType(source, R.id.et_smtp_Password, "field 'et_smtp_Password'", SjLineEdit.class);
        target.et_smtp_FromEmail = Utils.findRequiredViewAsType(source, R.id.et_smtp_FromEmail, "field 'et_smtp_FromEmail'", SjLineEdit.class);
        target.et_smtp_ToEmail = Utils.findRequiredViewAsType(source, R.id.et_smtp_ToEmail, "field 'et_smtp_ToEmail'", SjLineEdit.class);
        target.et_smtp_CcEmail = Utils.findRequiredViewAsType(source, R.id.et_smtp_CcEmail, "field 'et_smtp_CcEmail'", SjLineEdit.class);
        target.et_smtp_Subject = Utils.findRequiredViewAsType(source, R.id.et_smtp_Subject, "field 'et_smtp_Subject'", SjLineEdit.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", StateButton.class);
        target.wait_spin_view = Utils.findRequiredViewAsType(source, R.id.wait_spin_view, "field 'wait_spin_view'", LoadingSpinView.class);
    }

    @Override
    public void unbind()
    {
        AlarmLinkageTransChnActivity target = this.target;
        // A second call to unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null removes the activity's references to the views once unbinding
        // is done.
        target.toolbar_normal = null;
        target.main_toolbar_iv_left = null;
        target.main_toolbar_iv_right = null;
        target.toolbar_title = null;
        target.et_ftp_ServerIP = null;
        target.et_ftp_ServerPort = null;
        target.et_ftp_Username = null;
        target.et_ftp_Password = null;
        target.et_ftp_FilePath = null;
        target.et_smtp_ServerIP = null;
        target.et_smtp_ServerPort = null;
        target.et_smtp_Username = null;
        target.et_smtp_Password = null;
        target.et_smtp_FromEmail = null;
        target.et_smtp_ToEmail = null;
        target.et_smtp_CcEmail = null;
        target.et_smtp_Subject = null;
        target.btn_save = null;
        target.wait_spin_view = null;
    }
}
