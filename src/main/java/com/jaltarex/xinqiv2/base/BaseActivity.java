/*
 * Base activity that locks screens to portrait, makes the status bar translucent with
 * system-window padding, and offers toast shortcuts; mContext and mActivity both point at the
 * activity itself.
 */
package com.jaltarex.xinqiv2.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 禁止屏幕旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        mActivity = this;
        // The window flags are set before super.onCreate and before any subclass sets its content,
        // so the layout is built with them in place.
        highApiEffects();
        super.onCreate(savedInstanceState);
    }

    private void highApiEffects() {
        // 设置沉浸式状态栏
        // 当FitsSystemWindows设置 true 时，会在屏幕最上方预留出状态栏高度的 padding
        getWindow().getDecorView().setFitsSystemWindows(true);
        // 设置透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void showShort(CharSequence message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLong(CharSequence message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * length is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    protected void showToast(CharSequence message, int length) {
        Toast.makeText(mContext, message, length).show();
    }

}
