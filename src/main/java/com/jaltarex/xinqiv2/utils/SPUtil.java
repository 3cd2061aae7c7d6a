/*
 * Singleton wrapper over one private SharedPreferences file, offering string and boolean reads and
 * writes keyed by the public constants. Every write calls commit() at once, so the value is on
 * disk when the method returns, and writes can be chained.
 */
package com.jaltarex.xinqiv2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final String SP_STORAGE_NAME = "";
    public static final String IS_LOGIN = "islogin";
    public static final String TOKEN = "x_token";
    public static final String USER_NAME = "username";
    public static final String ROLE_ID = "role_id";
    public static final String DEVICE_UUID = "device_uuid";

    /**
     * Built eagerly when the class loads, so Utils.getContext() must already return a usable
     * context by the first use of SPUtil.
     */
    private static SPUtil spUtil = new SPUtil();

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private SPUtil() {
        sp = Utils.getContext().getSharedPreferences(SP_STORAGE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static SPUtil getInstance() {
        return spUtil;
    }

    public SPUtil putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
        return this;
    }

    public SPUtil putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }

    public String getString(String key) {
        // A missing key returns an empty string, not null.
        return sp.getString(key, "");
    }

    public boolean getBoolen(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public SPUtil removeData(String key) {
        editor.remove(key);
        editor.commit();
        return this;
    }

    public SPUtil clearData() {
        // Removes every key in the file, including the login flag and the token.
        editor.clear();
        editor.commit();
        return this;
    }

    public SPUtil setCommit() {
        editor.commit();
        return this;
    }

}
