/*
 * Pairs two int flip values, vflip and hflip, both starting at 0.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

/**
 * 视频翻转设置相关
 */


public class VideoFlip {

    public int vflip;
    public int hflip;

    public VideoFlip(){
        vflip = 0;
        hflip = 0;
    }
}
