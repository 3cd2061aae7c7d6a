/*
 * Lazily created singleton that loads a language-specific JSON table of error messages from assets
 * on a background thread and answers lookups by code. getInstance creates the instance, and the
 * constructor starts the loader thread. errorMsg joins that thread before reading, so the first
 * lookup blocks until parsing finishes.
 */
package com.jaltarex.xinqiv2.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ErrorCode {
    private static ErrorCode mInstance;
    private JsonObject mErrorCode;
    private Thread mLoader;

    public static ErrorCode getInstance() {
        if (mInstance == null) {
            // Checking again inside the class lock means concurrent first calls construct only one
            // instance and start one loader thread.
            synchronized (ErrorCode.class) {
                if (mInstance == null) {
                    mInstance = new ErrorCode();
                }
            }
        }
        return mInstance;
    }

    private ErrorCode() {
        initCode();
    }

    private void initCode() {
        if (mErrorCode != null) {
            return;
        }
        //非常耗时 放到子线程
        mLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                // The language is read once when loading; English is the default, and "zh-cn" or
                // "pl" pick other files.
                String filePath = "errorcode_en.json";
                if (Utils.getLanguage().equals("zh-cn")) {
                    filePath = "errorcode_cn.json";
                } else if (Utils.getLanguage().equals("pl")) {
                    filePath = "errorcode_pl.json";
                }
                JsonParser parser = new JsonParser();
                // The table is assigned only after the whole asset has been read and parsed on the
                // loader thread.
                mErrorCode = parser.parse(FileUtils.getFromAssets(Utils.getContext(), filePath)).getAsJsonObject();
            }
        });
        mLoader.start();
    }

    /**
     * Waits for the load to finish. Requires the code to exist in the file.
     */
    public String errorMsg(String errorcode) {
        try {
            // join waits for the load, and a completed join also makes the loader's assignment
            // visible to this thread.
            mLoader.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it, then continues to the lookup.
            Thread.currentThread().interrupt();
        }
        return mErrorCode.get(errorcode).getAsString();
    }
}
