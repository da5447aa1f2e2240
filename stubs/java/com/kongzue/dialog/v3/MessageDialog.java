// Stand-in for the unserved Kongzue DialogV3 library (com.kongzue.dialog): only the members this app calls.
// A platform AlertDialog with title, message, optional custom view and OK / cancel buttons.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    protected CharSequence title;
    protected CharSequence message;
    protected CharSequence okText;
    protected CharSequence cancelText;
    protected View customView;
    protected OnDialogButtonClickListener okListener;
    protected OnDialogButtonClickListener cancelListener;

    protected MessageDialog(Context context) {
        super(context);
    }

    public static MessageDialog show(Context context, CharSequence title, CharSequence message,
            CharSequence okButton) {
        return show(context, title, message, okButton, null);
    }

    public static MessageDialog show(Context context, CharSequence title, CharSequence message,
            CharSequence okButton, CharSequence cancelButton) {
        MessageDialog d = new MessageDialog(context);
        d.setTexts(title, message, okButton, cancelButton);
        d.show();
        return d;
    }

    protected void setTexts(CharSequence title, CharSequence message, CharSequence okButton,
            CharSequence cancelButton) {
        this.title = title;
        this.message = message;
        this.okText = okButton;
        this.cancelText = cancelButton;
    }

    public MessageDialog setCustomView(View view) {
        customView = view;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Also works on a dialog already showing: the OK button gets the new text. */
    public MessageDialog setOkButton(CharSequence text, OnDialogButtonClickListener listener) {
        okText = text;
        okListener = listener;
        runOnMain(() -> {
            if (dialog != null) {
                Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (ok != null) {
                    ok.setText(text);
                }
            }
        });
        return this;
    }

    /** The view between message and buttons; null for none. */
    protected View createContent() {
        return detached(customView);
    }

    @Override
    protected Dialog createDialog() {
        // This stub uses the platform AlertDialog look. The library instead inflates its own
        // layout for its chosen dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        View content = createContent();
        if (content != null) {
            builder.setView(content);
        }
        // Even a dialog built without an OK text gets the button, so setOkButton can fill it later.
        builder.setPositiveButton(okText != null ? okText : context.getText(android.R.string.ok), null);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        return builder.create();
    }

    @Override
    protected void onShown() {
        hook(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE), true);
        hook(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE), false);
    }

    private void hook(Button button, final boolean ok) {
        if (button != null) {
            button.setOnClickListener(v -> {
                if (!onButton(ok, v)) {
                    doDismiss();
                }
            });
        }
    }

    /** @return true to keep the dialog open */
    protected boolean onButton(boolean ok, View v) {
        OnDialogButtonClickListener listener = ok ? okListener : cancelListener;
        return listener != null && listener.onClick(this, v);
    }
}
