package com.quarotec.androidp2pclientwithlt;

/**
 * Data-binding id table of the app's layouts. They declare no variables, so only _all, 0, is
 * used: it stands for a change of the whole bound object.
 */
public class BR {
    public static final int _all = 0;
}
