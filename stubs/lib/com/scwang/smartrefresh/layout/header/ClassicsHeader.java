// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout) in this project: a plain
// text line showing the pull / refresh state with the texts MyApplication sets.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public static String REFRESH_HEADER_PULLDOWN = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    /**
     * Unused in this stub, which shows no last-update time; the library's header shows one under
     * its status text.
     */
    public static String REFRESH_HEADER_LASTTIME = "Last update";

    public ClassicsHeader(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        setText(REFRESH_HEADER_PULLDOWN);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(boolean release) {
        setText(release ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLDOWN);
    }

    @Override
    public void onRefreshing() {
        setText(REFRESH_HEADER_REFRESHING);
    }

    @Override
    public void onFinish(boolean success) {
        setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
    }
}
