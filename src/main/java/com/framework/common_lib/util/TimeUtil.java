/*
 * Formats a second count as mm:ss, or as hh:mm:ss from one hour up, padding each field below 10
 * with a zero.
 */
package com.framework.common_lib.util;

public class TimeUtil {

    /**
     * 时间格式化
     *
     * @param s
     * @return
     */
    public static String second2Time(Long s) {
        // Null or negative input yields "00:00".
        if (s == null || s < 0) {
            return "00:00";
        }
        // For example, 3725 gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; 65 gives
        // "01:05".
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long seconds = s % 60;
        String hoursTemp = "";
        if (hours > 0) {
            hoursTemp = (hours < 10 ? "0" + hours : "" + hours) + ":";
        }
        String minutesTemp = hoursTemp + (minutes < 10 ? "0" + minutes : "" + minutes) + ":";
        String secondsTemp = minutesTemp + (seconds < 10 ? "0" + seconds : "" + seconds);
        return secondsTemp;
    }

}
