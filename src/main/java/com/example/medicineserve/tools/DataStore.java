/*
 * Every DataStore opens the same private preferences file, so all instances share one set of keys.
 * Writes use apply, which updates memory at once and saves to disk in the background, so a read
 * right after a write sees the new value.
 */
package com.example.medicineserve.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存取值（SharedPreferences）
 */
public class DataStore {

    private static final String PREFS_NAME = "datastore";
    private SharedPreferences sp;

    public DataStore(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void addValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有时返回""
     */
    public String getValue(String key) {
        return sp.getString(key, "");
    }

    public void saveValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 没有时返回0
     */
    public int getDataValue(String key) {
        return sp.getInt(key, 0);
    }

    /**
     * 清空所有数据
     */
    public void clearDatas() {
        sp.edit().clear().apply();
    }
}
