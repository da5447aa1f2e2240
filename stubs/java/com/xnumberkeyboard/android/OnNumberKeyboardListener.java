// Stand-in for the unserved XNumberKeyboardView: only the members this app calls.
package com.xnumberkeyboard.android;

public interface OnNumberKeyboardListener {
    /**
     * keyCode is the character code of a digit key ('0'..'9', 48..57) with insert holding the
     * digit, or XNumberKeyboardView.KEYCODE_DELETE (-12) with an empty insert.
     */
    void onNumberKey(int keyCode, String insert);
}
