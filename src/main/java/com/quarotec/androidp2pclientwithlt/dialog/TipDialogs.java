/*
 * Shows dialogs through the kongzue v3 dialog library. Each static factory calls the library's
 * show method and wraps the result in a small holder whose setters forward to that library object.
 * Message and question dialogs connect a platform DialogInterface.OnClickListener to the library's
 * button callback. They build a new DialogInterface on each click and pass BUTTON_POSITIVE or
 * BUTTON_NEGATIVE as the button code. The nested classes follow the same pattern for
 * notifications, text input and bottom menus, each with its own small listener interface, except
 * that the notification holder is built around null.
 */
package com.quarotec.androidp2pclientwithlt.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.Notification;

import java.util.List;

public class TipDialogs {

    /**
     * Set once by the private constructor to whatever the library's show call returned; instances
     * are made only by the static factories below.
     */
    MessageDialog mMsgDialog;

    private TipDialogs(MessageDialog msgDialog){
        mMsgDialog = msgDialog;
    }

    /**
     * Forwards to the library's setCancelable, and returns without effect when no dialog is held.
     */
    public void setCanCancel(boolean canCancel) {
        if(null != mMsgDialog) {
            mMsgDialog.setCancelable(canCancel);
        }
    }

    /**
     * One-button dialog whose button text comes from the R.string.ok resource; this overload
     * attaches no click listener.
     */
    public static TipDialogs showNormalInfoDialog(AppCompatActivity context, String title, String msg) {
        MessageDialog msgDialog =  MessageDialog.show(context, title, msg, context.getResources().getString(R.string.ok));
        return new TipDialogs(msgDialog);
    }

    public static TipDialogs showNormalInfoDialog(AppCompatActivity context, String title, String msg, DialogInterface.OnClickListener okListener) {
        MessageDialog msgDialog = MessageDialog.show(context, title, msg, context.getResources().getString(R.string.ok));
        // With a null okListener this behaves exactly like the three-argument overload.
        if(null != okListener) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    // A fresh DialogInterface is made on every click and its cancel and dismiss
                    // bodies are empty, so a listener that calls dismiss() or cancel() on it does
                    // not affect the shown dialog.
                    DialogInterface dialogInterface = new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    };

                    okListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
                    // The listener runs first, and the library callback then gets false whatever
                    // the listener did.
                    return false;
                }
            });
        }

        return new TipDialogs(msgDialog);
    }

    /**
     * Two-button variant with caller-supplied button texts; only the OK button gets a listener
     * here, and this method sets none on the cancel button.
     */
    public static TipDialogs showQuestionDialog(AppCompatActivity context, String title, String msg, String okText, DialogInterface.OnClickListener okListener, String cancelText) {
        MessageDialog msgDialog = MessageDialog.show(context, title, msg, okText, cancelText);
        if(null != okListener) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    DialogInterface dialogInterface = new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    };

                    okListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
                    return false;
                }
            });
        }
        return new TipDialogs(msgDialog);
    }


    /**
     * Each listener is checked for null on its own, so passing null for okListener and a real
     * cancelListener wires only the cancel button.
     */
    public static TipDialogs showQuestionDialog(AppCompatActivity context, String title, String msg,
                                         String okText, DialogInterface.OnClickListener okListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener ) {
        MessageDialog msgDialog = MessageDialog.show(context, title, msg, okText, cancelText);
        if(null != okListener) {
            msgDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    DialogInterface dialogInterface = new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    };

                    okListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
                    return false;
                }
            });
        }

        if(null != cancelListener) {
            msgDialog.setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    DialogInterface dialogInterface = new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {

                        }
                    };

                    // BUTTON_NEGATIVE (-2) here against BUTTON_POSITIVE (-1) on the OK side lets
                    // one listener object serve both buttons by switching on the which argument.
                    cancelListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                    return false;
                }
            });
        }

        return new TipDialogs(msgDialog);
    }


    /**
     * Unlike the dialog holders, this one keeps no library object: show passes null to the private
     * constructor, so mNotification stays null in every instance made here.
     */
    public static class NotificationMsg{

        private Notification mNotification;


        public static NotificationMsg show(Context context, int iconId, String title, String message) {


            // Uses the library's LONG duration; the icon id goes after title and message in the
            // library's argument order.
            Notification.show(context, title, message, iconId, Notification.DURATION_TIME.LONG);

            // The same message is also shown as a short toast, so it appears twice, once in the
            // notification and once in the toast.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return new NotificationMsg(null);
        }

        private NotificationMsg(Notification notification){

            mNotification = notification;
        }

        public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        }


        /**
         * Callback shape for notification clicks, taking a position index.
         */
        public interface OnNotificationClickListener{
            void OnClick(int position);
        }

    }


    /**
     * Wraps the library's input dialog; the holder keeps the library object so setCustomView can
     * act on it after show.
     */
    public static class InputDialog{

        com.kongzue.dialog.v3.InputDialog mDialog;

        public static InputDialog show(AppCompatActivity context, String title, String msg, String hint, InputDialogOkButtonClickListener listener, String cancelText ){
            com.kongzue.dialog.v3.InputDialog dialog =
                    com.kongzue.dialog.v3.InputDialog.show(context, title, msg, hint, cancelText);
               // The OK callback is installed even when listener is null, so the library always
               // gets a boolean back.
               dialog.setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                   @Override
                   public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                       if(null != listener) {
                           // The caller's boolean goes back to the library unchanged; with no
                           // listener the entered text is dropped and false is returned.
                           return listener.onClick(inputStr);
                       }
                       return false;
                   }
               });

               return new InputDialog(dialog);
        }

        private InputDialog(com.kongzue.dialog.v3.InputDialog dialog){
            mDialog = dialog;
        }

        public void setCustomView(View view) {
            mDialog.setCustomView(view);
        }

        /**
         * Receives only the entered text; its return value becomes the result of the library's OK
         * callback.
         */
        public interface InputDialogOkButtonClickListener{
            boolean onClick(String inputStr);
        }
    }

    /**
     * 显示底部菜单
     */
    public static class BottomMenu{
        /**
         * Library bottom menu returned by show, kept so setTitle and setCustomView can change it
         * afterwards.
         */
        com.kongzue.dialog.v3.BottomMenu mDialog;


        /**
         * Menu items come from menus; each pick is forwarded with the text and index the library
         * reports.
         */
        public static BottomMenu show (AppCompatActivity context, List<String> menus, OnMenuItemClickListener listener) {

            com.kongzue.dialog.v3.BottomMenu dialog =
                    com.kongzue.dialog.v3.BottomMenu.show(context, menus, new com.kongzue.dialog.interfaces.OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            // A null listener still shows the menu, but every pick then does
                            // nothing.
                            if(listener != null) {
                                listener.onClick(text, index);
                            }
                        }
                    });

            return new BottomMenu(dialog);
        }

        /**
         * Builds the menu from menus with the same null-checked forwarding as the three-argument
         * overload.
         */
        public static BottomMenu show(AppCompatActivity context ,List<String> menus, OnMenuItemClickListener listener, boolean flag, String keyToAppend) {

            com.kongzue.dialog.v3.BottomMenu bottomMenu = com.kongzue.dialog.v3.BottomMenu.show(context,
                    menus, new com.kongzue.dialog.interfaces.OnMenuItemClickListener(){
                @Override
                public void onClick(String s, int i) {
                    if(listener != null) {
                        listener.onClick(s, i);
                    }

                }
            });
            return new BottomMenu(bottomMenu);
        }

        private BottomMenu(com.kongzue.dialog.v3.BottomMenu dialog) {
            mDialog = dialog;
        }

        public void setTitle(String title) {
            mDialog.setTitle(title);
        }

        public void setCustomView(View view) {
            mDialog.setCustomView(view);
        }

        public interface OnMenuItemClickListener {
            void onClick(String text, int index);
        }


    }


}
