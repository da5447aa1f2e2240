/*
 * Wraps the Kongzue v3 message, bottom-menu, input and notification dialogs behind static show
 * methods, so screens can open them with a single call. Each show method opens the library dialog
 * right away. It then attaches adapter listeners that turn library button callbacks into Android
 * DialogInterface.OnClickListener calls or this file's own listener interfaces. Finally it returns
 * a small wrapper that keeps the library dialog so the caller can still change it, for example its
 * cancelable flag, custom view or title. The constructors are private, so a wrapper exists only
 * through these static methods and always holds a dialog that is already showing.
 */
package com.quarotec.androidp2pclientwithlt.new_module.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.Notification;

import java.util.ArrayList;

public class TipDialogs {
    /**
     * Library dialog that setCanCancel configures; it is assigned once by the constructor.
     */
    MessageDialog mMsgDialog;
    private TipDialogs(MessageDialog dlg) {
        mMsgDialog = dlg;
    }

    public void setCanCancel(boolean canCancel) {
        // The null check lets setCanCancel do nothing if the wrapper holds no dialog.
        if (mMsgDialog != null) {
            mMsgDialog.setCancelable(canCancel);
        }
    }

    public static TipDialogs showNormalInfoDialog(AppCompatActivity context, String title, String content) {
        // The only button is labelled with the app's R.string.ok text, and no listener is
        // attached, so tapping it just falls through to the library's default handling.
        MessageDialog msgDialog = MessageDialog.show(context, title, content, context.getResources().getString(R.string.ok));
        return new TipDialogs(msgDialog);
    }


    public static TipDialogs showNormalInfoDialog(AppCompatActivity context, String title, String content, final DialogInterface.OnClickListener okListener) {
        MessageDialog msgDialog = MessageDialog.show(context, title, content, context.getResources().getString(R.string.ok));
        // A null okListener attaches no adapter at all, which makes this overload act like the
        // three-argument one.
        if (okListener != null) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // The listener gets a stub DialogInterface whose cancel and dismiss do
                    // nothing, so calling them cannot close the real dialog. The -1 matches
                    // DialogInterface.BUTTON_POSITIVE.
                    okListener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {}

                        @Override
                        public void dismiss() {}
                    }, -1);
                    // The adapter always returns false, whatever okListener did.
                    return false;
                }
            });
        }
        return new TipDialogs(msgDialog);
    }

    public static TipDialogs showQuestionDialog(AppCompatActivity context, String title, String content, String okStr, final DialogInterface.OnClickListener okListener, String cancelStr) {
        // Unlike the info dialogs, the caller supplies both button labels here.
        MessageDialog msgDialog = MessageDialog.show(context, title, content, okStr, cancelStr);
        if (okListener != null) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    okListener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {}

                        @Override
                        public void dismiss() {}
                    }, -1);
                    return false;
                }
            });
        }
        return new TipDialogs(msgDialog);
    }

    /**
     * Works like the six-argument version but can also report the cancel button, and each listener
     * is attached only if it is non-null.
     */
    public static TipDialogs showQuestionDialog(AppCompatActivity context, String title, String content, String okStr, final DialogInterface.OnClickListener okListener, String cancelStr, final DialogInterface.OnClickListener cancelListener) {
        MessageDialog msgDialog = MessageDialog.show(context, title, content, okStr, cancelStr);
        if (okListener != null) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    okListener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {}

                        @Override
                        public void dismiss() {}
                    }, -1);
                    return false;
                }
            });
        }
        if (cancelListener != null) {
            msgDialog.setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // The -2 matches DialogInterface.BUTTON_NEGATIVE, so a single OnClickListener
                    // shared by both buttons can tell them apart by the which value.
                    cancelListener.onClick(new DialogInterface() {
                        @Override
                        public void cancel() {}

                        @Override
                        public void dismiss() {}
                    }, -2);
                    return false;
                }
            });
        }
        return new TipDialogs(msgDialog);
    }

    public static class BottomMenu {
        /**
         * Library bottom menu that setCustomView and setTitle act on after show has opened it.
         */
        com.kongzue.dialog.v3.BottomMenu mDialog;
        public interface OnMenuItemClickListener {
            void onClick(String text, int index);
        }

        public static BottomMenu show(AppCompatActivity context, ArrayList<String> menus, final OnMenuItemClickListener onMenuItemClickListener) {
            // Menu items are passed as the caller's list of labels, and the callback reports the
            // tapped label and its position in that list.
            com.kongzue.dialog.v3.BottomMenu dialog = com.kongzue.dialog.v3.BottomMenu.show(context, menus, new com.kongzue.dialog.interfaces.OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    // The null check runs at tap time, so with no listener a tap reaches no caller
                    // code.
                    if (onMenuItemClickListener != null)
                        onMenuItemClickListener.onClick(text, index);
                }
            });
            return new BottomMenu(dialog);
        }

        public static BottomMenu show(AppCompatActivity context, ArrayList<String> menus, final OnMenuItemClickListener onMenuItemClickListener, boolean tip, String title) {
            com.kongzue.dialog.v3.BottomMenu dialog = com.kongzue.dialog.v3.BottomMenu.show(context, menus, new com.kongzue.dialog.interfaces.OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    if (onMenuItemClickListener != null)
                        onMenuItemClickListener.onClick(text, index);
                }
            });
            return new BottomMenu(dialog);
        }

        private BottomMenu(com.kongzue.dialog.v3.BottomMenu dialog) {
            mDialog = dialog;
        }

        public void setCustomView(View view) {
            mDialog.setCustomView(view);
        }

        /**
         * Sets the title on the menu that is already showing, after show has returned.
         */
        public void setTitle(String title) {
            mDialog.setTitle(title);
        }
    }

    public static class InputDialog {
        com.kongzue.dialog.v3.InputDialog mDialog;

        public static InputDialog show(AppCompatActivity context, String title, String content, String hintStr, final InputDialogOkButtonClickListener listener, String defaultStr) {
            // defaultStr is passed as the text already in the field, and hintStr is the
            // placeholder shown when the field is empty.
            com.kongzue.dialog.v3.InputDialog dialog = com.kongzue.dialog.v3.InputDialog.show(context, title, content, hintStr, defaultStr);
            dialog.setOnOkButtonClickListener(new com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                    if (listener != null) {
                        // The caller's boolean is passed back to the library as is, so the caller
                        // decides the result for each input. Without a listener, false is
                        // returned.
                        return listener.onClick(inputStr);
                    }
                    return false;
                }
            });

            return new InputDialog(dialog);
        }

        private InputDialog(com.kongzue.dialog.v3.InputDialog dialog) {
            mDialog = dialog;
        }

        public void setCustomView(View view) {
            mDialog.setCustomView(view);
        }

        public interface InputDialogOkButtonClickListener {
            /**
             * Receives the text typed in the field when OK is tapped, and its return value goes
             * straight back to the library.
             */
            boolean onClick(String input);
        }
    }

    public static class NotificationMsg {
        private Notification mNotification;

        public interface OnNotificationClickListener {
            void OnClick(int id);
        }

        public static NotificationMsg show(Context context, int icon, String title, String content) {
            // Shows the library's in-app notification with its LONG duration, and the next line
            // also shows the content as a short Toast, so the same message appears twice.
            Notification.show(context, title, content, icon, Notification.DURATION_TIME.LONG);
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            return new NotificationMsg(null);
        }

        private NotificationMsg(Notification notification) {
            mNotification = notification;
        }

        public void setOnNotificationClickListener(final OnNotificationClickListener listener) {
        }
    }
}
