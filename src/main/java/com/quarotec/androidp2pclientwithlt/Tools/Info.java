/*
 * Mutable holder of two int byte counts and a double speed, with no logic of its own.
 */
package com.quarotec.androidp2pclientwithlt.Tools;

public class Info {
    public int totalByte;
    public int hadfinishByte;
    public double speed;
}
