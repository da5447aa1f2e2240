// Stand-in for the unserved Kongzue DialogV3 library (com.kongzue.dialog): only the members this app calls.
// A MessageDialog with a text field; the OK listener gets what was typed.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;

public class InputDialog extends MessageDialog {
    private CharSequence inputText = "";
    private EditText editText;
    private OnInputDialogButtonClickListener inputOkListener;

    protected InputDialog(Context context) {
        super(context);
    }

    public static InputDialog show(Context context, CharSequence title, CharSequence message,
            CharSequence okButton, CharSequence cancelButton) {
        InputDialog d = new InputDialog(context);
        d.setTexts(title, message, okButton, cancelButton);
        d.show();
        return d;
    }

    public InputDialog setInputText(CharSequence text) {
        inputText = text == null ? "" : text;
        runOnMain(() -> {
            if (editText != null) {
                editText.setText(inputText);
                editText.setSelection(editText.length());
            }
        });
        return this;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener listener) {
        inputOkListener = listener;
        return this;
    }

    @Override
    protected View createContent() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(20), dp(8), dp(20), 0);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(inputText);
        editText.setSelection(editText.length());
        box.addView(editText);
        View custom = super.createContent();
        if (custom != null) {
            box.addView(custom);
        }
        return box;
    }

    @Override
    protected boolean onButton(boolean ok, View v) {
        if (ok && inputOkListener != null) {
            return inputOkListener.onClick(this, v, editText.getText().toString());
        }
        return super.onButton(ok, v);
    }
}
