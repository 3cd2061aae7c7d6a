/*
 * Checks that a session the server no longer accepts sends the user back to login. After logging
 * in and seeing four stations, the test restarts the portal server so the stored token is unknown,
 * then pulls the station list to refresh. It expects the expiry toast, a LoginActivity started in
 * a fresh task, the saved x_token cleared and the refresh spinner stopped.
 */
package com.jaltarex.xinqiv2.https;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.activity.LoginActivity;
import com.jaltarex.xinqiv2.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class BaseCallTest extends AppTestBase {

    @Test
    public void expiredLoginReturnsToTheLoginScreen() throws Exception {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        // Waiting for all four stations makes sure the first authenticated call has finished
        // before the token is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // The token must be set here, so that the empty value at the end shows the expiry cleared
        // it.
        assertNotEquals("", SPUtil.getInstance().getString("x_token"));

        portal.stop();
        // The restarted server has no record of the token issued before, so the next call with it
        // is refused.
        portal = PortalServer.start(); // forgets the token
        SmartRefreshLayout refresh = main.findViewById(R.id.stationListRefresh);
        pull(refresh);

        assertEquals("Login expired, please log in again", toast());
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each bit is set while allowing other flags on the
        // intent.
        assertEquals(flags, back.getFlags() & flags);
        assertEquals("", SPUtil.getInstance().getString("x_token"));
        // The failed call must still end the refresh, or the layout would stay in its refreshing
        // state.
        waitUntil(() -> !refresh.isRefreshing());
    }

    /** Drags the finger down the view from its top, as a pull to refresh. */
    private static void pull(View view) {
        // All three events share downTime t, so the view takes them as one gesture: down at y=10,
        // move to 200 after 50 ms, up at 400 after 100 ms, all at x=100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
