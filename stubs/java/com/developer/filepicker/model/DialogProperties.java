// Stand-in for the unserved FilePicker library (com.developer.filepicker): only the members this app calls.
package com.developer.filepicker.model;

import java.io.File;

/** What the picker lists and lets the user pick. */
public class DialogProperties {
    public int selection_mode = DialogConfigs.SINGLE_MODE;
    public int selection_type = DialogConfigs.FILE_SELECT;
    /** The folder the picker starts in and cannot go above. */
    public File root = DialogConfigs.DEFAULT_FILE;
    /** The folder shown when root cannot be read. */
    public File error_dir = DialogConfigs.DEFAULT_FILE;
    /** The folder shown first when it lies under root. */
    public File offset = DialogConfigs.DEFAULT_FILE;
    /** File name endings without the dot, e.g. "bin"; null lists every file. */
    public String[] extensions = null;
    public boolean show_hidden_files = false;
}
