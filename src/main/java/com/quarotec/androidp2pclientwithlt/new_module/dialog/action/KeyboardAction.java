package com.quarotec.androidp2pclientwithlt.new_module.dialog.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Mixin for showing, hiding or toggling the soft keyboard through the InputMethodManager taken
 * from the given view's context. Each method quietly does nothing when the view or the service is
 * null.
 */
public interface KeyboardAction {

    default void showKeyboard( View view) {
        if (view == null) {
            return;
        }
        // The service comes from the view's own context, so no Context has to be passed in.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    default void hideKeyboard( View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Hiding uses the view's window token, so the view must be attached to a window for the
        // call to act on it.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    default void toggleSoftInput( View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // The view is used only to reach the service, because toggleSoftInput takes flags and no
        // target view.
        inputMethodManager.toggleSoftInput(0, 0);
    }
}
