// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout) in this project: a plain
// text line showing the pull-up / load state with the texts MyApplication sets.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A single TextView in this stub; the library's footer is a layout that also shows an arrow and a
 * progress image beside the text.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLUP = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";

    public ClassicsFooter(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        setText(REFRESH_FOOTER_PULLUP);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(boolean release) {
        setText(release ? REFRESH_FOOTER_RELEASE : REFRESH_FOOTER_PULLUP);
    }

    @Override
    public void onLoading() {
        setText(REFRESH_FOOTER_LOADING);
    }

    @Override
    public void onFinish(boolean success) {
        setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
    }
}
