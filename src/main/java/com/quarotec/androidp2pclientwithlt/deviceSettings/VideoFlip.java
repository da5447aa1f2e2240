/*
 * Holds two int fields, vflip and hflip, each starting at 0.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

public class VideoFlip {
    public int vflip = 0;
    public int hflip = 0;
}
