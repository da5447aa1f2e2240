/*
 * Stores login data and generic lists in Android SharedPreferences. Two static methods keep one
 * login string under "loginInfo" in the AjLoginToken file. An instance is bound to one preferences
 * file chosen by the constructor and creates its editor once. setDataList writes a list to that
 * file as Gson JSON, and getDataList reads it back.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences是使用键值对的方式来存储的
 * 可以支持多种数据 Boolean , String, Int值
 */
public class PreferencesStoreAJ {

    final public static String AjLoginTokenName = "AjLoginToken";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * The key argument names the preferences file, not an entry; the editor is created once here
     * and reused by every setDataList call on this instance.
     */
    public PreferencesStoreAJ(Context context, String key){
        //实例化SharedPreferences对象
        preferences = context.getSharedPreferences(key, Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        editor = preferences.edit();
    }

    /**
     * Saves the login string under "loginInfo"; the constant 0 is returned whether or not the
     * background write succeeds.
     */
    public static int SaveLoginToken(Context context, String loginInfo){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AjLoginTokenName,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putString的方法保存数据
        editor.putString("loginInfo", loginInfo);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }

    public static String GetLoginInfo(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AjLoginTokenName,
                Activity.MODE_PRIVATE);
        // Returns "" when no login string has been saved.
        String loginInfo = mySharePerferences.getString("loginInfo", "");
        return loginInfo;
    }



    /**
     * 存储列表到SharedPreferences中
     * @param key 键名
     * @param list 要存储到SharedPreferences中的列表
     */
    public <T> void setDataList(String key, List<T> list){
        // A null or empty list leaves the file untouched, so the previously stored list stays in
        // place.
        if (null==list || list.size()<=0){
            return;
        }
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(list);
        // Clearing before putting removes every other key in this instance's file, so the file
        // then holds only this list.
        editor.clear();
        editor.putString(key, strJson);
        // commit() writes synchronously and blocks the calling thread until the write completes.
        editor.commit();
    }

    /**
     * 从sharedPreference中读取获得list数据
     * @param key 键名
     * @return list 读取到的前面存储的数据
     */
    public <T> List<T> getDataList(String key) {
        List<T> list = new ArrayList<>();
        String strJson = preferences.getString(key, null);
        // A key with no stored JSON yields an empty list, never null.
        if (null == strJson) {
            return list;
        }
        Gson gson = new Gson();
        list = gson.fromJson(strJson, new TypeToken<List<T>>(){}.getType());
        return list;
    }
}
