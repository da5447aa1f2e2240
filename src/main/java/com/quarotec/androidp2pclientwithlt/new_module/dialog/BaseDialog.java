package com.quarotec.androidp2pclientwithlt.new_module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Plain dialog without the platform title bar, the base of the app's own dialogs (see TimeDialog).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
