/*
 * Reads a text asset into one string, printing any exception and returning whatever was read
 * before it instead of throwing.
 */
package com.jaltarex.xinqiv2.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileUtils {
    public static String getFromAssets(Context context, String filePath) {
        StringBuffer sb = new StringBuffer();
        // try-with-resources closes both readers even when reading fails.
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(filePath));
             BufferedReader reader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so "a\nb" becomes
                // "ab".
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
