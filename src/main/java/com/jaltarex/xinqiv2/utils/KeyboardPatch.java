/*
 * Keeps bottom content visible above the soft keyboard by padding a given content view. enable
 * switches the window to resize mode and registers a global layout listener on the decor view. On
 * each layout pass the listener measures the gap below the visible frame and uses it as bottom
 * padding, clearing it when the gap is zero. disable restores pan mode and removes the same
 * listener instance.
 */
package com.jaltarex.xinqiv2.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

//软键盘弹出时给内容视图设置底部padding，避免遮挡底部内容
public class KeyboardPatch {
    private Activity activity;
    private View decorView;
    private View contentView;


    public KeyboardPatch(Activity activity, View contentView) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The listener is attached only from KITKAT up; below that only the soft input mode
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    public void disable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }


    /**
     * Kept in a field so disable removes exactly the instance enable added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                    //计算键盘的高度
                    int keyboardHeight = screenHeight - r.bottom;
                    if (keyboardHeight != 0) {//说明键盘弹出了
                        // Padding changes only when it differs, so a repeated layout pass doesn't
                        // reapply it.
                        if (contentView.getPaddingBottom() != keyboardHeight) {
                            // Left, top and right padding are set to 0, replacing any the view
                            // had.
                            contentView.setPadding(0, 0, 0, keyboardHeight);
                        }
                    } else {
                        if (contentView.getPaddingBottom() != 0) {
                            contentView.setPadding(0, 0, 0, 0);//重置
                        }
                    }
                }
            };

}
