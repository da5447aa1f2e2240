/*
 * Keeps separate login and user-state values in Android SharedPreferences, with each value in its
 * own named file. The Save methods write one string or boolean under a fixed key and call apply().
 * The matching Get methods read that same key and return "" or false when it is absent. The class
 * holds no state, and every call opens its file again through the Context.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences是使用键值对的方式来存储的
 * 可以支持多种数据 Boolean , String, Int值
 */
public class PreferencesStoreCw {

    /**
     * Each constant is used as a file name, not as a key; the key inside each file is a fixed
     * literal in the matching Save/Get pair.
     */
    final public static String CwLoginTokenName = "CwLoginToken";
    final public static String OwnerLoginTokenName = "OwnerLoginToken";
    final public static String OwnerLoginPhoneNumber = "OwnerLoginPhoneNumber";//保存手机号
    final public static String OwnerLoginPhonePwd = "OwnerLoginPhonePwd";//保存密码
    final public static String OwnerRefreshDev = "OwnerRefreshDev";//是否刷新设备列表
    final public static String OwnerFloatWindow = "OwnerFloatWindow"; //悬浮框
    final public static String OwnerEncode = "OwnerEncode"; //是否加密
    /**
     * Uses the key "loginInfo", the same key name as PreferencesStoreAJ, but the file is
     * CwLoginToken, so the two values are kept apart.
     */
    public static int SaveLoginToken(Context context, String loginInfo){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(CwLoginTokenName,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putString的方法保存数据
        editor.putString("loginInfo", loginInfo);
        //提交数据存入到xml文件中
        editor.apply();
        // Always 0; apply() writes in the background, so the return value does not reflect the
        // write result.
        return 0;
    }

    public static String GetLoginInfo(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(CwLoginTokenName,
                Activity.MODE_PRIVATE);
        //使用getString方法获得value，注意第2个参数为缺省时的内容
        String loginInfo = mySharePerferences.getString("loginInfo", "");
        // "" is returned when no login string has been saved.
        return loginInfo;
    }

    /**
     * Stores the owner login string under "loginOwnerInfo" in a file separate from the
     * CwLoginToken data.
     */
    public static int SaveOwnerLoginToken(Context context, String loginOwnerInfo){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerLoginTokenName,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putString的方法保存数据
        editor.putString("loginOwnerInfo", loginOwnerInfo);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }

    public static String GetOwnerLoginInfo(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerLoginTokenName,
                Activity.MODE_PRIVATE);
        //使用getString方法获得value，注意第2个参数为缺省时的内容
        String loginPhone = mySharePerferences.getString("loginOwnerInfo", "");
        return loginPhone;
    }

    /**
     * The phone number and the password (next pair) live in two different files, so clearing one
     * file leaves the other value in place.
     */
    public static int SaveOwnerLoginPhoneNumber(Context context, String loginPhone){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerLoginPhoneNumber,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putString的方法保存数据
        editor.putString("loginPhone", loginPhone);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }

    public static String GetOwnerLoginPhoneNumber(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerLoginPhoneNumber,
                Activity.MODE_PRIVATE);
        //使用getString方法获得value，注意第2个参数为缺省时的内容
        String loginPhone = mySharePerferences.getString("loginPhone", "");
        return loginPhone;
    }

    /**
     * The password is stored as given under "loginPhonePwd".
     */
    public static int SaveOwnerLoginPhonePwd(Context context, String pwd){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerLoginPhonePwd,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putString的方法保存数据
        editor.putString("loginPhonePwd", pwd);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }

    public static String GetOwnerLoginPhonePwd(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerLoginPhonePwd,
                Activity.MODE_PRIVATE);
        //使用getString方法获得value，注意第2个参数为缺省时的内容
        String loginPhonePwd = mySharePerferences.getString("loginPhonePwd", "");
        return loginPhonePwd;
    }

    /**
     * The refresh flag is kept as a string, so readers compare against whatever string the caller
     * saved; absent reads as "".
     */
    public static int SaveBindDevSucRefresh(Context context, String refreshDev){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerRefreshDev,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putString的方法保存数据
        editor.putString("refreshDev", refreshDev);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }

    public static String GetBindDevSucRefresh(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerRefreshDev,
                Activity.MODE_PRIVATE);
        //使用getString方法获得value，注意第2个参数为缺省时的内容
        String refreshDev = mySharePerferences.getString("refreshDev", "");
        // An empty result means no refresh value has been stored since the file was created.
        return refreshDev;
    }
    //保存悬浮框登录
    public static void SaveFloatingWindow(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerFloatWindow,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putBoolean的方法保存数据
        editor.putBoolean("floatWindow",true);
        //提交数据存入到xml文件中
        editor.apply();
    }
    //获取悬浮框登录状态
    public static boolean GetFloatingWindow(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerFloatWindow,
                Activity.MODE_PRIVATE);
        //使用getBoolean方法获得value，注意第2个参数为缺省时的内容
        boolean floatWindow = mySharePerferences.getBoolean("floatWindow",false);
        // No method in this class writes false to "floatWindow", so once SaveFloatingWindow has
        // run this keeps returning true.
        return floatWindow;
    }
    //保存是否加密
    public static void SaveEncode(Context context,String name, boolean state){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerEncode,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putBoolean的方法保存数据
        editor.putBoolean(name,state);
        //提交数据存入到xml文件中
        editor.apply();
    }
    //获取是否加密
    public static boolean GetEncode(Context context,String name){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(OwnerEncode,
                Activity.MODE_PRIVATE);
        //使用getBoolean方法获得value，注意第2个参数为缺省时的内容
        boolean state = mySharePerferences.getBoolean(name,false);
        // Each name has its own flag in the OwnerEncode file, and a name that was never saved
        // reads as false.
        return state;
    }
}
