// Stand-in for the unserved FilePicker library (com.developer.filepicker): only the members this app calls.
package com.developer.filepicker.model;

import java.io.File;

public class DialogConfigs {
    public static final int SINGLE_MODE = 0;
    public static final int MULTI_MODE = 1;
    public static final int FILE_SELECT = 0;
    public static final int DIR_SELECT = 1;
    public static final int FILE_AND_DIR_SELECT = 2;
    public static final String DEFAULT_DIR = "/mnt";
    public static final File DEFAULT_FILE = new File(DEFAULT_DIR);
}
