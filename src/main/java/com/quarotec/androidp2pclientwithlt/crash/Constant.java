/*
 * Holds one public string constant, APP_CRASH_ACTION, for other classes.
 */
package com.quarotec.androidp2pclientwithlt.crash;

public class Constant {
public static final String  APP_CRASH_ACTION = "app_crash_receive_action";
}
