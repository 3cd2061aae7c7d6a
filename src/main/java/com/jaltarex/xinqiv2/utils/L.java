/*
 * Thin logging wrappers that write every message at error level under one of three fixed tags.
 */
package com.jaltarex.xinqiv2.utils;

import android.util.Log;

public class L {

    private static final String TAG_REQUEST="request";
    private static final String TAG_DEBUG="debug_xinqi";
    private static final String TAG_API="api_xinqi";

    public static void request(String data){
        Log.e(TAG_REQUEST,data);
    }
    public static void api(String data){
        Log.e(TAG_API,data);
    }
    public static void e(String data){
        Log.e(TAG_DEBUG,data);
    }
}
