package com.jaltarex.xinqiv2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static helpers for resources, threads and versions. All use MyApplication's context, so they work
 * only after its onCreate.
 */
public class Utils {

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static Drawable getDrawalbe(int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    /**
     * The value of R.string.language, e.g. "zh-cn", "pl" or "en".
     */
    public static String getLanguage() {
        return getString(R.string.language);
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to the main thread's handler.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (android.os.Process.myTid() == MyApplication.getMainTid()) {
            runnable.run();
        } else {
            MyApplication.getHandler().post(runnable);
        }
    }

    /**
     * Current time in UTC as "yyyy-MM-dd HH:mm:ss", e.g. "2019-08-17 10:06:50".
     */
    public static String timeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Device id: a random UUID made on first use and kept in SPUtil under DEVICE_UUID.
     */
    public static String getUUID() {
        String uuid = SPUtil.getInstance().getString(SPUtil.DEVICE_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtil.getInstance().putString(SPUtil.DEVICE_UUID, uuid);
        }
        return uuid;
    }

    /**
     * versionName, or "" when it cannot be read.
     */
    public static String getVersion() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * versionCode, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Status bar height in px, 0 when the system has no such dimen.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Plain Base64 (no line breaks) of the bitmap's PNG bytes.
     */
    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
