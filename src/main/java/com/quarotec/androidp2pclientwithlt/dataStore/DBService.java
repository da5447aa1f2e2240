package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's local database. lt_device_capacity keeps the capability string of each device
 * (_gid, _capacity), so the device list knows a device's functions before it is reached again;
 * lt_device keeps the devices added on this phone (id, name, user, password, type).
 * Each user opens one, does its work and closes it.
 */
public class DBService extends SQLiteOpenHelper {

    private static final String DB_NAME = "lt_p2p_client.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_CAPACITY = "lt_device_capacity";
    public static final String TABLE_DEVICE = "lt_device";

    public DBService(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_CAPACITY
                + " (_gid text primary key, _capacity text)");
        db.execSQL("create table if not exists " + TABLE_DEVICE
                + " (_gid text primary key, _name text, _user text, _password text, _type text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Stores the capability string of a device, replacing the one stored before. */
    public void insertCapacity(String gid, String capacity) {
        ContentValues values = new ContentValues();
        values.put("_gid", gid);
        values.put("_capacity", capacity);
        getWritableDatabase().insertWithOnConflict(TABLE_CAPACITY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Runs a query and adds one map per row to result, column name to value (as text).
     */
    public void queryCapacity(ArrayList<HashMap<String, Object>> result, String sql, String[] selectionArgs) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                HashMap<String, Object> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String value = cursor.getString(i);
                    row.put(cursor.getColumnName(i), value == null ? "" : value);
                }
                result.add(row);
            }
        } finally {
            cursor.close();
        }
    }

    /** Stores a device added on this phone, replacing an earlier entry with the same id. */
    public void insertIntoDevice(String gid, String name, String user, String password, String type) {
        ContentValues values = new ContentValues();
        values.put("_gid", gid);
        values.put("_name", name);
        values.put("_user", user);
        values.put("_password", password);
        values.put("_type", type);
        getWritableDatabase().insertWithOnConflict(TABLE_DEVICE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
