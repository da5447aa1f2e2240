/*
 * Wraps the third-party MessageDialog, BottomMenu, InputDialog and Notification classes behind
 * small factories that take the app's own listener types. Each factory shows the library dialog
 * immediately and returns a thin wrapper holding it, so callers can adjust it afterwards. Button
 * callbacks are bridged to the standard Android DialogInterface.OnClickListener, passing a stub
 * DialogInterface whose dismiss and cancel do nothing. The button code passed is -1 for OK and -2
 * for cancel, matching DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.Notification;

import java.util.ArrayList;

public class TipDialogs {
    /**
     * Each factory in this class stores the dialog returned by MessageDialog.show here;
     * setCanCancel still checks it for null before using it.
     */
    MessageDialog mMsgDialog;

    private TipDialogs(MessageDialog messageDialog) {
        this.mMsgDialog = messageDialog;
    }

    /**
     * Controls whether the dialog can be dismissed without pressing a button; it has no effect
     * when no dialog is held.
     */
    public void setCanCancel(boolean canCancel) {
        if (this.mMsgDialog != null) {
            this.mMsgDialog.setCancelable(canCancel);
        }
    }

    /**
     * Adapts the library's bottom menu so callers implement this class's own listener interface
     * instead of the library's.
     */
    public static class BottomMenu {
        com.kongzue.dialog.v3.BottomMenu mDialog;

        public interface OnMenuItemClickListener {
            void onClick(String menuText, int index);
        }

        private BottomMenu(com.kongzue.dialog.v3.BottomMenu dialog) {
            this.mDialog = dialog;
        }

        public static BottomMenu show(AppCompatActivity activity, ArrayList<String> menuList, final OnMenuItemClickListener listener) {
            // The bridge forwards the tapped entry's text and index unchanged; with a null
            // listener, taps are ignored.
            return new BottomMenu(com.kongzue.dialog.v3.BottomMenu.show(activity, menuList, new com.kongzue.dialog.interfaces.OnMenuItemClickListener() {
                public void onClick(String menuText, int index) {
                    if (listener != null) {
                        listener.onClick(menuText, index);
                    }
                }
            }));
        }

        public static BottomMenu show(AppCompatActivity activity, ArrayList<String> menuList, final OnMenuItemClickListener listener, boolean cancel, String title) {
            return new BottomMenu(com.kongzue.dialog.v3.BottomMenu.show(activity, menuList, new com.kongzue.dialog.interfaces.OnMenuItemClickListener() {
                public void onClick(String menuText, int index) {
                    if (listener != null) {
                        listener.onClick(menuText, index);
                    }
                }
            }));
        }

        public void setCustomView(View customView) {
            this.mDialog.setCustomView(customView);
        }

        public void setTitle(String title) {
            this.mDialog.setTitle(title);
        }
    }

    public static class InputDialog {
        com.kongzue.dialog.v3.InputDialog mDialog;

        public interface InputDialogOkButtonClickListener {
            boolean onClick(String str);
        }

        private InputDialog(com.kongzue.dialog.v3.InputDialog dialog) {
            this.mDialog = dialog;
        }

        public static InputDialog show(AppCompatActivity activity, String title, String msg, String hint, final InputDialogOkButtonClickListener okButtonListener, String okBtnTxt) {
            // The library dialog is shown before the OK listener is attached, so the listener is
            // set on a dialog that is already on screen.
            com.kongzue.dialog.v3.InputDialog dialog = com.kongzue.dialog.v3.InputDialog.show(activity, title, msg, hint, okBtnTxt);
            dialog.setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                    if (okButtonListener != null) {
                        // The caller's boolean is handed back to the library unchanged, so the
                        // caller decides how the OK press is handled.
                        return okButtonListener.onClick(inputStr);
                    }
                    // With no listener, false is returned, the same result the button bridges
                    // below return.
                    return false;
                }
            });
            return new InputDialog(dialog);
        }

        public void setCustomView(View customView) {
            this.mDialog.setCustomView(customView);
        }
    }

    public static class NotificationMsg {
        private Notification mNotification;

        public interface OnNotificationClickListener {
            void OnClick(int i);
        }

        /**
         * Shows a long-duration notification and also a Toast with the second text; duration 0 is
         * Toast.LENGTH_SHORT.
         */
        public static NotificationMsg show(Context context, int iconResID, String contentStr, String content2) {
            Notification.show(context, contentStr, content2, iconResID, Notification.DURATION_TIME.LONG);
            Toast.makeText(context, content2, 0).show();
            return new NotificationMsg(null);
        }

        private NotificationMsg(Notification notification) {
            this.mNotification = notification;
        }

        public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        }
    }

    /**
     * Two-button question dialog in which only the OK button gets a callback; when onOkBtnClickLis
     * is null, the dialog is shown with no handler attached.
     */
    public static TipDialogs showQuestionDialog(AppCompatActivity activity, String title, String msg, String okButtonTitle, final DialogInterface.OnClickListener onOkBtnClickLis, String cancelButtonTitle) {
        MessageDialog msgDialog = MessageDialog.show(activity, title, msg, okButtonTitle, cancelButtonTitle);
        if (onOkBtnClickLis != null) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // The anonymous DialogInterface is a placeholder: calling dismiss or cancel on
                    // it does nothing, so the real dialog's closing stays with the library.
                    onOkBtnClickLis.onClick(new DialogInterface() {
                        public void dismiss() {
                        }

                        public void cancel() {
                        }
                    }, -1);
                    // False means the click is not intercepted, so the library handles it in its
                    // default way.
                    return false;
                }
            });
        }
        return new TipDialogs(msgDialog);
    }

    /**
     * Same as the overload above, plus an optional cancel-button callback; each listener is
     * attached only when it is non-null.
     */
    public static TipDialogs showQuestionDialog(AppCompatActivity activity, String title, String msg, String okButtonTitle, final DialogInterface.OnClickListener onOkBtnClickLis, String cancelButtonTitle, final DialogInterface.OnClickListener onCancelBtnClickLis) {
        MessageDialog msgDialog = MessageDialog.show(activity, title, msg, okButtonTitle, cancelButtonTitle);
        if (onOkBtnClickLis != null) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                public boolean onClick(BaseDialog baseDialog, View v) {
                    onOkBtnClickLis.onClick(new DialogInterface() {
                        public void dismiss() {
                        }

                        public void cancel() {
                        }
                    }, -1);
                    return false;
                }
            });
        }
        if (onCancelBtnClickLis != null) {
            msgDialog.setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                public boolean onClick(BaseDialog baseDialog, View v) {
                    onCancelBtnClickLis.onClick(new DialogInterface() {
                        public void dismiss() {
                        }

                        public void cancel() {
                        }
                    }, -2);
                    return false;
                }
            });
        }
        return new TipDialogs(msgDialog);
    }

    /**
     * Information dialog with a single button whose label is the app's R.string.ok resource.
     */
    public static TipDialogs showNormalInfoDialog(AppCompatActivity activity, String title, String msg) {
        MessageDialog msgDialog = MessageDialog.show(activity, title, msg, activity.getResources().getString(R.string.ok));
        return new TipDialogs(msgDialog);
    }

    /**
     * Same single-button dialog, with okBtnListener receiving BUTTON_POSITIVE (-1) when the button
     * is pressed.
     */
    public static TipDialogs showNormalInfoDialog(AppCompatActivity activity, String title, String msg, final DialogInterface.OnClickListener okBtnListener) {
        MessageDialog msgDialog = MessageDialog.show(activity, title, msg, activity.getResources().getString(R.string.ok));
        if (okBtnListener != null) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                public boolean onClick(BaseDialog baseDialog, View v) {
                    okBtnListener.onClick(new DialogInterface() {
                        public void dismiss() {
                        }

                        public void cancel() {
                        }
                    }, -1);
                    return false;
                }
            });
        }
        return new TipDialogs(msgDialog);
    }
}
