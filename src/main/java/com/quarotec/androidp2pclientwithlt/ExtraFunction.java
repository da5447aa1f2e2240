/*
 * Static helpers used across the app: weekday names from string resources, a loop that blocks a
 * thread, the length of a day and the start of today, mapping an alarm label to an icon, building
 * a QR-scanner configuration, opening the login screen and checking a P2P id. The methods share no
 * state and can be called in any order.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import cn.bertsir.zbar.QrConfig;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Calendar;

public class ExtraFunction {

    /**
     * day uses Calendar's numbering, SUNDAY 1 through SATURDAY 7; any other value, such as 0 or 8,
     * matches no case and the empty string is returned.
     */
    public static String getWeekDayName(Context context, int day){
        String result = "";
        switch (day){

            case Calendar.SUNDAY:
                result = context.getString(R.string.Sunday);
                break;
            case Calendar.MONDAY:
                result = context.getString(R.string.Monday);
                break;
            case Calendar.TUESDAY:
                result = context.getString(R.string.Tuesday);
                break;
            case Calendar.WEDNESDAY:
                result = context.getString(R.string.Wednesday);
                break;
            case Calendar.THURSDAY:
                result = context.getString(R.string.Thursday);
                break;
            case Calendar.FRIDAY:
                result = context.getString(R.string.Friday);
                break;
            case Calendar.SATURDAY:
                result = context.getString(R.string.Saturday);
                break;
        }
        return result;
    }

    /**
     * Never returns: it sleeps one second at a time forever, and an interruption is only printed
     * before the loop goes on, so interrupting the thread does not end it.
     */
    public static void BlockForever(){
        while (true){
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long getADayDurationInMillis(){
        // 24*60*60*1000 = 86,400,000 is computed in int, which fits under the int limit of about
        // 2.1 billion, and is then widened to long.
        return 24*60*60*1000;
    }

    /**
     * Gives the epoch milliseconds of the start of today in the default time zone; for a call at
     * 15:42:10.500 the hour, minute, second and millisecond are zeroed, giving 00:00:00.000 of the
     * same date.
     */
    public static long getTimesmorning(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Matches the label exactly against four fixed strings to pick a numeric type, then maps that
     * type to an icon; a null label throws NullPointerException because equals is called on it,
     * and an unknown label leaves atype at -1 and returns the default alarm icon.
     */
    public static int getAlarmTypeImageRes(String alarmType){
        int atype = -1;
        int result = R.drawable.alarm;
        if (alarmType.equals("\u7535\u74f6\u8f66")){
            atype = 15000;
        }else if(alarmType.equals("\u4eba\u5f62\u4fa6\u6d4b")){
            atype = 3;
        }else if(alarmType.equals("\u79fb\u52a8\u4fa6\u6d4b")){
            atype = 2;
        }else if(alarmType.equals("\u4e3b\u52a8\u547c\u53eb")){
            atype = 61001;
        }


        // a call keeps the default alarm icon
        switch (atype){
            case 15000:
                result = R.drawable.electromobile;
                break;
            case 2:
                result = R.drawable.motion_alarm;
                break;
            case 3:
                result = R.drawable.pd_alarm;
                break;
            case 150008:
                result = R.drawable.bicycle;
                break;
            case 150006:
                result = R.drawable.car;
                break;
            case 150007:
                result = R.drawable.moto;
                break;
        }

        return result;
    }

    /**
     * 构建系统二维码扫描配置
     */
    public static QrConfig buildQrScanConfig(String title, String des, String openAlbumText, boolean needShowInputButton, boolean needShowAddButton){
        // Every option except the title, the description, the album text and the two button flags
        // is fixed; the builder is finished only after the optional title and description are
        // added.
        QrConfig.Builder builder = new QrConfig.Builder()
                .setShowLight(true)                     // 显示亮灯按钮
                .setShowAlbum(true)                     // 显示从相册选择按钮
                .setShowInput(needShowInputButton)                        // 手动输入编码按钮,建议用ActivityForResult
                .setShowAdd(needShowAddButton)
                .setNeedCrop(false)                      // 是否调用内置剪裁工具裁剪图片
                .setAutoZoom(false)                     // 是否自动缩放(不作用于jar包本地解析,只作用于调用系统相机拍摄时(太亮可打开,否则可能拍照失败))
                .setCornerColor(Color.parseColor("#E42E30"))       // 设置扫描框颜色
                .setLineColor(Color.parseColor("#E42E30"))         // 设置扫描线颜色
                .setLineSpeed(2000)                     // 设置扫描线速度,默认2000ms
                .setScanType(1)      // 设置扫码类型(条形码和二维码和全部,分别为TYPE_BARCODE,TYPE_QRCODE,TYPE_ALL)
                .setScanViewType(1) // 设置扫描框类型(二维码还是条形码,默认为二维码),用于自动放大,二维码则框横向放大,一维码框纵向放大.
                .setCustombarcodeformat(57)   // 自定义条码格式
                .setPlaySound(false)                    // 识别成功是否有声音
                .setIsOnlyCenter(true)                  // 是否只识别框中内容(默认为全屏识别)
                .setTitleBackgroudColor(Color.parseColor("#00070606"))        // 设置Toolbar背景颜色
                .setTitleTextColor(Color.WHITE)           // 设置Toolbar文字颜色
                .setShowZoom(false)                     // 显示调焦视图
                .setFingerZoom(true)          // 设置开启双指放大缩小
                .setDoubleEngine(false)                 // 开启双引擎识别(识别率高,但有些手机开启会דFatal Signal 11 (SIGSEGV)',主要看概率)
                .setScreenOrientation(1) // 设置扫描界面方向
                .setOpenAlbumText(openAlbumText)      // 设置打开相册文字描述
                .setLooperScan(false)                   // 是否开启连扫模式
                .setLooperWaitTime(5000)       // 每次连扫的间隔时间
                .setScanLineStyle(1)        // 扫描线的样式
                .setAutoLight(false)                    // 自动开启闪光灯
                .setShowVibrator(false);                  // 设置识别成功之后是否震动
        // TextUtils.isEmpty is true for null as well as the empty string, so a missing title skips
        // both calls and leaves the library's title defaults; the description follows the same
        // rule.
        if (!TextUtils.isEmpty(title)){
            builder.setShowTitle(true).setTitleText(title);
        }
        if (!TextUtils.isEmpty(des)){
            builder.setShowDes(true)
                    .setDesText(des);
        }
        return builder.create();
    }

    public static void StartDefaultLoginActivity(Context context){
        // The context is used only to build the Intent; the launch itself goes through
        // ActivityUtils.startActivity.
        Intent loginIntent = new Intent(context, UsernameLoginActivity.class);
        ActivityUtils.startActivity(loginIntent);
    }

    /**
     * Accepts only a non-empty id that contains '@' anywhere: "abc@def" gives true, while "abcdef"
     * and null give false; no other part of the format is checked.
     */
    public static boolean checkP2pIdValid(String p2pId){
        boolean result = false;

        if (TextUtils.isEmpty(p2pId)){
            return false;
        }

        if (p2pId.contains("@")){
            result = true;
        }

        return result;
    }

}
