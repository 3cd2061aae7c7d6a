/*
 * Covers the alarms tab of a station's details. Its header and first rows must match page 1 of the
 * portal's QueryAlarms, 10 per page, and a pull up at the list's end must append page 2. pullUp
 * fakes that gesture by laying the page out at a fixed size and sending a down, move and up
 * sequence to the refresh layout. Further tests check that coming back to the tab does not load a
 * page twice, and that a pull up which failed while the portal was stopped asks for that same page
 * again once the portal is back.
 */
package com.jaltarex.xinqiv2.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.activity.StationDetailsActivity;
import com.jaltarex.xinqiv2.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventFragmentTest extends AppTestBase {

    @Test
    public void alarmsTabListsTheStationsAlarmsAndLoadsMoreOnAPullUp() {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Sunny Roof");
        String id = stationId(details);
        assertTrue(tab(details, R.id.id_tab_bottom_setting) instanceof EventFragment);
        assertEquals(Utils.getString(R.string.warning_message),
                text(details.getWindow().getDecorView(), R.id.tv_title));
        View root = page(details).getView();
        ListView list = root.findViewById(R.id.my_listView);
        // Page 1 of 10 from the portal is the page the app must show first.
        JsonObject first = stationCall("QueryAlarms", "StationID", id, "QueryText", "", "Page", "1", "PerPage", "10")
                .getAsJsonObject("Data");
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("Sunny Roof", text(root, R.id.station_name));
        assertEquals(first.get("AlarmCount").getAsString(), text(root, R.id.station_number));
        assertEquals(View.GONE, root.findViewById(R.id.no_message).getVisibility());
        // Rows are compared whole, row number included; see expected() and rows().
        assertEquals(expected(first.getAsJsonArray("Alarms")), rows(list));

        // A pull up at the list's end asks for the next page and adds it below.
        pullUp(root);
        // More than 10 rows means the second page has been appended.
        waitUntil(() -> list.getAdapter().getCount() > 10);
        JsonArray all = first.getAsJsonArray("Alarms");
        all.addAll(stationCall("QueryAlarms", "StationID", id, "QueryText", "", "Page", "2", "PerPage", "10")
                .getAsJsonObject("Data").getAsJsonArray("Alarms"));
        // Pages 1 and 2 together must hold every alarm the count reports, so the station has
        // between 11 and 20 alarms.
        assertEquals(first.get("AlarmCount").getAsInt(), all.size());
        assertEquals(expected(all), rows(list));
    }

    @Test
    public void comingBackToTheAlarmsTabDoesNotLoadAPageTwice() {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Sunny Roof");
        View root = tab(details, R.id.id_tab_bottom_setting).getView();
        ListView list = root.findViewById(R.id.my_listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        pullUp(root);
        waitUntil(() -> list.getAdapter().getCount() > 10);
        // Both pages are loaded here; this snapshot is the list that must survive the later pull
        // up unchanged.
        List<String> loaded = rows(list);

        // The pager makes the tab's view again on return; the next pull up asks for page 3.
        tab(details, R.id.id_tab_bottom_home);
        // The view found on return must be the same object as before, so root still reaches the
        // list and refresh layout.
        assertEquals(root, tab(details, R.id.id_tab_bottom_setting).getView());
        pullUp(root);
        SmartRefreshLayout layout = root.findViewById(R.id.refresh_layout);
        // Every alarm fits in two pages, so a page 3 adds nothing; if page 2 were asked for again,
        // its rows would appear twice and the comparison below would fail.
        assertTrue(layout.isLoading());
        waitUntil(() -> !layout.isLoading());
        waitForReplies();
        assertEquals(loaded, rows(list));
    }

    @Test
    public void aPullUpThatFailedAsksForThatPageAgain() throws Exception {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Sunny Roof");
        View root = tab(details, R.id.id_tab_bottom_setting).getView();
        ListView list = root.findViewById(R.id.my_listView);
        SmartRefreshLayout layout = root.findViewById(R.id.refresh_layout);
        // Exactly 10 rows means page 1 alone has loaded.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        // With the portal stopped, the page 2 request fails, and the load must still end.
        portal.stop();
        pullUp(root);
        waitUntil(() -> !layout.isLoading());
        waitForReplies();

        // back up (fresh, so log in again): the next pull up brings page 2, the station's last alarms
        portal = PortalServer.start();
        login("demo", "demo123");
        pullUp(root);
        waitUntil(() -> !layout.isLoading());
        waitForReplies();
        // The row count must equal the alarm count shown in the header, so page 2 came once and
        // nothing was skipped or repeated.
        assertEquals(text(root, R.id.station_number), String.valueOf(list.getAdapter().getCount()));
    }

    /** Lays the page out tall enough for every row, then pulls up at the list's end. */
    private static void pullUp(View root) {
        // Touches need laid-out views, and a 480 by 4000 layout lets the refresh layout receive
        // the drag.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        View layout = root.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // The touch goes down at y 3000, moves to 2500 and is released at 2000: an upward drag of
        // 1000 pixels over 100 milliseconds.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 3000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 240, 2500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 240, 2000, 0));
        // Running the main looper executes what the release posted before the caller checks the
        // loading state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Number, SN, time, code and description of each row, as the portal's alarms give them. */
    private static List<String> expected(JsonArray alarms) {
        // Row numbers count on across pages, so in the combined array page 2's first alarm is row
        // 11.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < alarms.size(); i++) {
            JsonObject a = alarms.get(i).getAsJsonObject();
            rows.add((i + 1) + " " + a.get("SN").getAsString() + " " + a.get("StrAlarmTime").getAsString() + " "
                    + a.get("AlarmCode").getAsString() + " " + a.get("AlarmDesc").getAsString());
        }
        return rows;
    }

    private List<String> rows(ListView list) {
        // Starts from the number column and appends each further column to the matching row,
        // space-separated, in the same form as expected(); every column must have as many rows as
        // the number column.
        List<String> rows = column(list, R.id.number);
        for (int id : new int[]{R.id.inverter, R.id.date, R.id.error_code, R.id.error_message}) {
            List<String> texts = column(list, id);
            for (int i = 0; i < rows.size(); i++) {
                rows.set(i, rows.get(i) + " " + texts.get(i));
            }
        }
        return rows;
    }
}
