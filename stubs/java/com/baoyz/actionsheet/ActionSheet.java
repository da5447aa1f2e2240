// Stand-in for the unserved ActionSheet library (com.baoyz.actionsheet): only the members this
// app calls, which is the listener type.
package com.baoyz.actionsheet;

/** A sheet of buttons sliding up from the bottom; the app only declares a listener for one. */
public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
