/*
 * Converts between epoch times and formatted strings with SimpleDateFormat in the device's default
 * zone and locale, finds day boundaries, and computes the phone's zone offset relative to a zone
 * given as minutesOfIpc. Each formatter is created per call, so no formatter state is shared
 * between calls or threads.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Takes milliseconds since the epoch; a null or empty format falls back to a date-only
     * pattern, and timeStamp3Date below behaves the same way.
     */
    public static String timeStamp2Date(long timestamp, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));// 时间戳转换日期
    }

    public static String timeStamp3Date(long timestamp, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));
    }

    /**
     * Same as timeStamp2Date, but the fallback pattern includes the time of day.
     */
    public static String timeStamp2Date2(long timestamp, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));// 时间戳转换日期
    }

    /**
     * Returns whole seconds as a string, dropping milliseconds by integer division, so a parsed
     * 1500 ms gives "1". Any failure, including a null date or format, is caught and yields an
     * empty string instead of an exception.
     */
    public static String date2TimeStamp(String date, String format) {
        String result_time = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            long l = sdf.parse(date).getTime();
            result_time = String.valueOf((l / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result_time;
    }

    //获取一天的开始时间
    public static Date getStartOfDay(Date date){
        LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
        // LocalTime.MIN is 00:00, so the result is local midnight at the start of the given day in
        // the device zone.
        LocalDateTime startOfDay = localDateTime.with(LocalTime.MIN);
        Date out = Date.from(startOfDay.atZone(ZoneId.systemDefault()).toInstant());
        return out;
    }
    //获取一天的结束时间
    public static Date getEndOfDay(Date date){
        LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
        // LocalTime.MAX is 23:59:59.999999999; Date keeps only milliseconds, so the returned time
        // ends at .999.
        LocalDateTime endOfDay = localDateTime.with(LocalTime.MAX);
        Date out = Date.from(endOfDay.atZone(ZoneId.systemDefault()).toInstant());
        return out;
    }

    public static long getTodayStartTime() {
        // Uses the fixed GMT+8 zone, not the device zone. The millisecond field is not zeroed, so
        // the value can lie up to 999 ms after that zone's midnight.
        Calendar todayStart = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        long l = todayStart.getTimeInMillis();
        return l;
    }

    public static long offsetPhoneAndIpc(int year, int month, int day, int minutesOfIpc) {
        int zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());  //和格林尼治的时间，正数是东时区
        Log.d("xtm", "zoneOffset:" + zoneOffset);
        // minutesOfIpc is shifted by 720, so 720 means an offset of zero. With the phone at GMT+8
        // (28,800,000 ms) and minutesOfIpc 1200, this is (1200-720)*60*1000 = 28,800,000 and the
        // method returns 0 seconds. With minutesOfIpc 720 it returns 28800.
        int zoneOffsetInIpc = (minutesOfIpc - 720) * 60 * 1000; //相对于IPC的时区
        zoneOffset = zoneOffset - zoneOffsetInIpc; //以IPC时区为基准
        return zoneOffset / 1000;
    }

    /**
     * Same computation as offsetPhoneAndIpc, with the result returned as an int.
     */
    public static int offsetPhone(int year, int month, int day, int minutesOfIpc) {
        int zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());  //和格林尼治的时间，正数是东时区
        Log.d("xtm", "zoneOffset:" + zoneOffset);
        int zoneOffsetInIpc = (minutesOfIpc - 720) * 60 * 1000; //相对于IPC的时区
        zoneOffset = zoneOffset - zoneOffsetInIpc; //以IPC时区为基准
        return zoneOffset / 1000;
    }
}
