// Stand-in for the unserved CircleDialog library (com.mylhyl.circledialog): only the members this app calls.
package com.mylhyl.circledialog.res.values;

/** Sizes of the dialogs, in pixels. */
public class CircleDimen {
    /** Corner radius of a dialog. */
    public static final int DIALOG_RADIUS = 30;
}
