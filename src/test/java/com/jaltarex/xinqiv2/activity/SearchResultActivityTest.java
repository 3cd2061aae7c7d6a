/*
 * Robolectric tests of station search, which goes from the main list to SearchViewActivity and
 * then to SearchResultActivity, both for the demo account and for a guest. The paging tests add
 * eleven public "Extra" stations through the portal API. They then drive the SmartRefreshLayout
 * with pullUp and pullDown and check that a first page of 10 is followed by the one remaining
 * station, and that loading stops at the total. The last test stops and restarts the portal, so
 * that one load-more and one refresh fail.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import portal.PortalServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchResultActivityTest extends AppTestBase {

    @Test
    public void searchByNameAndBySnOpensTheStation() {
        Activity search = searchScreen(login("demo", "demo123"));
        // Surrounding spaces are ignored and case does not matter: " barn " finds "Barn Array".
        Activity byName = search(search, " barn ", "");
        assertEquals(Collections.singletonList("Barn Array"), names(byName));
        Activity bySn = search(search, "", "XQ4000000002");
        assertEquals(Collections.singletonList("Harbour Depot"), names(bySn));

        row(bySn.findViewById(R.id.rec_station_list), 0).performClick();
        StationDetailsActivity details = next(bySn, StationDetailsActivity.class);
        // Harbour Depot has station id 4.
        assertEquals(4, details.getIntent().getIntExtra("STATIONID", -1));
    }

    @Test
    public void guestFindsOnlyPublicStationsAndCannotEditThem() {
        Activity login = startApp();
        click(login, R.id.share_powerStation_list);
        Activity main = next(login, MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_delete).getVisibility());

        Activity found = search(searchScreen(main), "r", "");
        // Of the three public stations only two contain "r"; Barn Array contains one too but is
        // not public, so a guest does not get it.
        assertEquals(Arrays.asList("Sunny Roof", "Harbour Depot"), names(found));
        View row = row(found.findViewById(R.id.rec_station_list), 0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_edit).getVisibility());
    }

    @Test
    public void loadingMoreStopsAtTheTotal() {
        publicExtras();
        Activity found = search(searchScreen(login("demo", "demo123")), "extra", "");
        RecyclerView list = found.findViewById(R.id.rec_station_list);
        SmartRefreshLayout refresh = found.findViewById(R.id.stationListRefresh);
        // The first page holds 10 rows, so the eleventh extra needs a load-more.
        assertEquals(10, names(found).size());
        pullUp(list, refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 11 && !refresh.isLoading());
        assertEquals("Extra 11", names(found).get(10));
        pullUp(list, refresh);
        // With 11 of 11 rows shown, a further pull does not start loading.
        assertFalse(refresh.isLoading());
        // a refresh starts the pages over, so the end can be reached again
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(refresh);
        // The refresh puts the list back to the first page of 10.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        pullUp(list, refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void failedPullsEndAndTheMissedPageLoadsNext() throws Exception {
        publicExtras();
        Activity login = startApp();
        click(login, R.id.share_powerStation_list);
        Activity found = search(searchScreen(next(login, MainActivity.class)), "extra", "");
        RecyclerView list = found.findViewById(R.id.rec_station_list);
        SmartRefreshLayout refresh = found.findViewById(R.id.stationListRefresh);
        assertEquals(10, names(found).size());

        portal.stop(); // out of reach: this load-more fails
        pullUp(list, refresh);
        // Waiting for the failed reply ends the loading state before the portal comes back.
        waitForReplies();
        // The portal field is replaced by a new server, and the extras are created again on it.
        portal = PortalServer.start();
        publicExtras();
        pullUp(list, refresh);
        // This pull loads the page that the failed pull missed.
        waitUntil(() -> list.getAdapter().getItemCount() == 11 && !refresh.isLoading());
        assertEquals("Extra 11", names(found).get(10));

        portal.stop(); // and now a refresh fails
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(refresh);
        waitForReplies();
        assertFalse(refresh.isRefreshing());
        // After the failed refresh the adapter and the laid-out rows still agree.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
    }

    /** Eleven public stations "Extra 1".."Extra 11" of the demo account. */
    private void publicExtras() {
        // The stations are created through the portal API with the demo token, not through the
        // app's screens.
        String token = portalToken("demo", "demo123");
        for (int i = 1; i <= 11; i++) {
            portalCall("station/CreateStation", token, "{\"StationName\":\"Extra " + i + "\",\"IsPublic\":\"1\"}");
        }
    }

    /** Scrolls the list to its end and pulls up there, as a user asking for more. */
    private void pullUp(RecyclerView list, SmartRefreshLayout refresh) {
        // The last row has to be in view before a pull-up can count as one at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag of four touch slops goes clearly past the slop, so the layout treats it as a
        // pull.
        drag(refresh, -4 * ViewConfiguration.get(list.getContext()).getScaledTouchSlop());
    }

    private Activity searchScreen(Activity main) {
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        // Waits for the main list to load before the search screen is opened.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        click(main, R.id.Search);
        return next(main, SearchViewActivity.class);
    }

    private Activity search(Activity search, String name, String sn) {
        type(search, R.id.edtSearchName, name);
        type(search, R.id.edtSearchSN, sn);
        click(search, R.id.btnSearch);
        return next(search, SearchResultActivity.class);
    }

    private List<String> names(Activity found) {
        RecyclerView list = found.findViewById(R.id.rec_station_list);
        // Waits for the first results before reading the names.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return column(list, R.id.tv_station_name);
    }
}
