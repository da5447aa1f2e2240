package com.quarotec.androidp2pclientwithlt.main_fragments;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data about the account's devices that several screens share while the app runs.
 */
public class CwUserClientData {

    /** Time zone of each device (minutes from UTC, as the device reports it), by uid. */
    public static Map<String, Integer> devTimeZone = new ConcurrentHashMap<>();

    /** Per uid: true to play the main (high definition) stream, false or absent for the sub stream. */
    public static Map<String, Boolean> playerStream = new ConcurrentHashMap<>();

    /** Per 4G card ICCID: whether the card has been activated. */
    public static Map<String, Boolean> g4ActivatedMap = new ConcurrentHashMap<>();

    /**
     * Product keys of the "plus" cameras: no cloud storage can be bought for them, and they are
     * transferred to another account the newer way. None in this build.
     */
    public static String[] plusPk = new String[]{};

    /** Product keys of the newer cameras that are also transferred the newer way. None in this build. */
    public static String[] zlNewPk = new String[]{};
}
