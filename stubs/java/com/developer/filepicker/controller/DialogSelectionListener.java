// Stand-in for the unserved FilePicker library (com.developer.filepicker): only the members this app calls.
package com.developer.filepicker.controller;

public interface DialogSelectionListener {
    /** The absolute paths the user picked. */
    void onSelectedFilePaths(String[] files);
}
