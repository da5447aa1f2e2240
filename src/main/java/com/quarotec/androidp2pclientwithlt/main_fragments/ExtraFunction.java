/*
 * Static helpers for the main screens that share no state and need no call order. They turn a
 * Calendar day-of-week number into a localized name, give the epoch millis of today's midnight and
 * the length of one day, and pick an alarm icon from an alarm title. They also build the QR
 * scanner configuration, open the username login screen, and check a P2P id. One helper parks the
 * calling thread forever.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import cn.bertsir.zbar.QrConfig;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.Calendar;

public class ExtraFunction {

    /**
     * day_of_week uses Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday;
     * Calendar.MONDAY (2), for example, gives R.string.Monday. Any value outside 1..7 returns the
     * empty string, not null.
     */
    public static String getWeekDayName(Context context, int day_of_week) {
        String ret = "";

        switch (day_of_week) {
            case 1:
                ret = context.getString(R.string.Sunday);
                break;
            case 2:
                ret = context.getString(R.string.Monday);
                break;
            case 3:
                ret = context.getString(R.string.Tuesday);
                break;
            case 4:
                ret = context.getString(R.string.Wednesday);
                break;
            case 5:
                ret = context.getString(R.string.Thursday);
                break;
            case 6:
                ret = context.getString(R.string.Friday);
                break;
            case 7:
                ret = context.getString(R.string.Saturday);
                break;
        }

        return ret;
    }

    /**
     * The calling thread never returns from here, because every exception, including an interrupt,
     * is caught and printed and the loop keeps sleeping in one-second steps; keep calls off the
     * main thread.
     */
    public static void BlockForever() {
        while (true) {
            try {
                Thread.sleep(1 * 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Keeps today's year, month and day but zeroes hour, minute, second and millisecond in the
     * default time zone, so the result is the epoch millis of 00:00:00.000 today.
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);//小时
        cal.set(Calendar.SECOND, 0);//秒
        cal.set(Calendar.MINUTE, 0);//分
        cal.set(Calendar.MILLISECOND, 0);//毫秒

        return cal.getTimeInMillis();
    }

    //一天的时长换成毫秒值
    public static long getADayDurationInMillis() {
        // The cast to long makes the whole product long arithmetic: 24 * 60 * 60 * 1000 =
        // 86,400,000.
        return (long) 24 * 60 * 60 * 1000;
    }

    /**
     * Works in two steps: the exact title text gives a numeric alarm type, and that type gives a
     * drawable. Titles that match nothing keep type -1 and get R.drawable.alarm. The call title
     * maps to 61001, which has no case, so it also gets R.drawable.alarm. title must not be null,
     * since equals is called on it.
     */
    public static int getAlarmTypeImageRes(String title){
        final String ALARM_TYPE_ELECTRIC_CAR = "电瓶车";
        final String ALARM_TYPE_PEDESTRIAN = "人形侦测";
        final String ALARM_TYPE_MOTION = "移动侦测";
        final String ALARM_TYPE_CALL = "主动呼叫";

        int imageRes = R.drawable.alarm;

        int alarmType = -1;
        if (title.equals(ALARM_TYPE_ELECTRIC_CAR)) {
            alarmType = 15000;
        } else if (title.equals(ALARM_TYPE_PEDESTRIAN)) {
            alarmType = 3;
        } else if (title.equals(ALARM_TYPE_MOTION)) {
            alarmType = 2;
        } else if (title.equals(ALARM_TYPE_CALL)) {
            alarmType = 61001;
        }

        switch (alarmType) {
            case 2:
                imageRes = R.drawable.motion_alarm;
                break;
            case 3:
                imageRes = R.drawable.pd_alarm;
                break;
            case 15000:
                imageRes = R.drawable.electromobile;
                break;
            case 150006:
                imageRes = R.drawable.car;
                break;
            case 150007:
                imageRes = R.drawable.moto;
                break;
            case 150008:
                imageRes = R.drawable.bicycle;
                break;
            default:
                imageRes = R.drawable.alarm;
        }

        return imageRes;
    }

    /**
     * isShowInputLayout and isShowAdd toggle the input and add buttons, and openAlbumTip becomes
     * the album prompt text. The corner and scan line share one colour, and the title background
     * has alpha 00 in the #AARRGGBB form, so it is fully transparent.
     */
    public static QrConfig buildQrScanConfig(String title, String des, String openAlbumTip, boolean isShowInputLayout, boolean isShowAdd) {
        QrConfig.Builder builder = new QrConfig.Builder()
                .setShowLight(true)                             //显示手电筒按钮。
                .setShowAlbum(true)                             //显示从相册选择按钮。
                .setShowInput(isShowInputLayout)                 //显示输入界面按钮
                .setShowAdd(isShowAdd)
                .setNeedCrop(false)                              //长按后截屏去指定区域比较，这种方式去识别速度比较快
                .setAutoZoom(false)
                .setCornerColor(Color.parseColor("#E42E30"))     //设置扫描框颜色。
                .setLineColor(Color.parseColor("#E42E30"))      //设置扫描线颜色。
                .setLineSpeed(2000)             //设置扫描线速度。
                .setScanType(1)             //设置扫码类型（二维码，条形码，全部，自定义，默认为二维码（库默认二维码））。
                .setScanViewType(1)    //设置扫描框类型（二维码还是条形码（库默认二维码））。
                .setCustombarcodeformat(57)    //当为自定义类型时，必须设置（zxing的识别code）
                .setPlaySound(false) //识别成功是否有音频返回。
                .setIsOnlyCenter(true)                          //是否只识别框中内容(默认为全屏识别)
                .setTitleBackgroudColor(Color.parseColor("#00070606"))//设置标题背景颜色。
                .setTitleTextColor(Color.WHITE)                  //设置标题字体颜色。
                .setShowZoom(false)                              //是否显示滑块。
                .setFingerZoom(true)                            //是否开启双指缩放(默认为true)
                .setDoubleEngine(false)
                .setScreenOrientation(1)  //设置屏幕方向
                .setOpenAlbumText(openAlbumTip)   //设置打开相册的提示语。
                .setLooperScan(false)  //设置循环扫描
                .setLooperWaitTime(5 * 1000) //设置循环扫描间隔时间
                .setScanLineStyle(1) //设置扫描线样式
                .setAutoLight(false)                             //自动灯光
                .setShowVibrator(false)                         //扫码震动
        ;

        // The title and description are switched on only when their text is non-empty; for null or
        // "" the builder keeps its defaults.
        if (!TextUtils.isEmpty(title))
            builder.setShowTitle(true).setTitleText(title);

        if (!TextUtils.isEmpty(des))
            builder.setShowDes(true).setDesText(des);

        return builder.create();
    }

    /**
     * The context only builds the Intent; the launch itself goes through
     * ActivityUtils.startActivity.
     */
    public static void StartDefaultLoginActivity(Context context){
        Intent intent = new Intent(context, UsernameLoginActivity.class);
        ActivityUtils.startActivity(intent);
    }

    /**
     * An id counts as valid when it is non-empty and holds '@' anywhere: "abc@x" and "@" pass,
     * while "abc", "" and null fail.
     */
    public static boolean checkP2pIdValid(String p2pId){
        if(TextUtils.isEmpty(p2pId)){
            return false;
        }

        if (false == p2pId.contains("@")){
            return false;
        }

        return true;
    }
}
