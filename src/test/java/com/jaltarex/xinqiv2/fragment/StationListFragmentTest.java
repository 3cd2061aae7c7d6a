/*
 * Exercises the main screen's station list tab against the portal: sorting by the header columns
 * and the two more-menu entries, the status filter sheet, pull-down refresh and pull-up paging,
 * behaviour while the portal is stopped, and deleting a row after a confirmation dialog. Each test
 * signs in as demo and waits for the four starting stations before acting through clicks, drags
 * and popups. shown() waits for outstanding replies before reading a column, so orders are read
 * after any reload the action started. column() alone reads the rows as they are. Extra stations
 * are created directly at the portal with createStation or extras.
 */
package com.jaltarex.xinqiv2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StationListFragmentTest extends AppTestBase {

    /**
     * The four starting stations in the order the first tap on the created header shows them,
     * taken as ascending; reversed() gives the descending order.
     */
    private static final List<String> BY_CREATED = Arrays.asList("Harbour Depot", "Sunny Roof", "Barn Array", "Lake Cabin");

    @Test
    public void sortsEachWayAndByTheMoreChoices() {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        // Every test waits for the four starting rows first, so sorting and filtering act on a
        // full list.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);

        click(main, R.id.create_time);
        assertEquals(BY_CREATED, shown(list, R.id.tv_station_name));
        click(main, R.id.create_time);
        assertEquals(reversed(BY_CREATED), shown(list, R.id.tv_station_name));

        click(main, R.id.total_energy);
        // Energy texts are checked as numbers by assertSorted, not as strings.
        assertSorted(shown(list, R.id.tv_e_total), true);
        // The names are kept so the second tap can be checked as an exact reversal, which also
        // covers equal energies.
        List<String> up = column(list, R.id.tv_station_name);
        click(main, R.id.total_energy);
        assertSorted(shown(list, R.id.tv_e_total), false);
        assertEquals(reversed(up), column(list, R.id.tv_station_name));

        click(main, R.id.kwh);
        assertSorted(shown(list, R.id.tv_station_kwh), true);
        click(main, R.id.kwh);
        assertSorted(shown(list, R.id.tv_station_kwh), false);

        more(main, R.id.tv_more1);
        // The first more entry must sort by today's energy, descending.
        assertSorted(shown(list, R.id.tv_e_today), false);
        more(main, R.id.tv_more2);
        // The second more entry must give the names in alphabetical order.
        assertEquals(Arrays.asList("Barn Array", "Harbour Depot", "Lake Cabin", "Sunny Roof"), shown(list, R.id.tv_station_name));
    }

    @Test
    public void aHeaderKeepsItsDirectionUntilTappedAgain() {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        click(main, R.id.create_time);
        // Here shown() only waits for each sort's replies; the orders in between are not checked.
        shown(list, R.id.tv_station_name);
        click(main, R.id.create_time);
        shown(list, R.id.tv_station_name);
        click(main, R.id.total_energy);
        shown(list, R.id.tv_station_name);
        // back on the created column: still descending, a further tap turns it
        click(main, R.id.create_time);
        assertEquals(reversed(BY_CREATED), shown(list, R.id.tv_station_name));
        click(main, R.id.create_time);
        assertEquals(BY_CREATED, shown(list, R.id.tv_station_name));
        // after a "more" sort the selected header's tap gives descending
        more(main, R.id.tv_more2);
        shown(list, R.id.tv_station_name);
        click(main, R.id.create_time);
        // After a more sort, the first tap on the created header gives descending, unlike a first
        // tap on a fresh list.
        assertEquals(reversed(BY_CREATED), shown(list, R.id.tv_station_name));
    }

    @Test
    public void listTabFiltersByStatus() {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);

        // Only Sunny Roof carries the Alarm status, and the sheet must close once an entry is
        // picked.
        Dialog sheet = filter(main, R.id.tv_search_alert);
        assertEquals(Collections.singletonList("Sunny Roof"), shown(list, R.id.tv_station_name));
        assertEquals("Alarm", column(list, R.id.tv_status).get(0));
        assertFalse(sheet.isShowing());
        filter(main, R.id.tv_search_offline);
        assertEquals(Collections.singletonList("Lake Cabin"), shown(list, R.id.tv_station_name));
        assertEquals("Offline", column(list, R.id.tv_status).get(0));
        filter(main, R.id.tv_search_all);
        // Back on all, each of the four stations must show a different status in the list's order.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Alarm", "Partly online", "Offline", "Online"), column(list, R.id.tv_status));
    }

    @Test
    public void filterAndSortKeepEachOther() {
        String token = portalToken("demo", "demo123");
        // The two extra stations are created before signing in, so the first load already lists
        // six.
        createStation(token, "Zeta Shed");
        createStation(token, "Alpha Hut");
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        more(main, R.id.tv_more2);
        shown(list, R.id.tv_station_name);
        filter(main, R.id.tv_search_offline);
        // Sorted by name and filtered to offline: both new stations show as offline together with
        // Lake Cabin.
        assertEquals(Arrays.asList("Alpha Hut", "Lake Cabin", "Zeta Shed"), shown(list, R.id.tv_station_name));
        click(main, R.id.total_energy);
        // Switching to the energy sort keeps the offline filter: the same three rows, all Offline.
        assertEquals(Arrays.asList("Offline", "Offline", "Offline"), shown(list, R.id.tv_status));
        assertSorted(column(list, R.id.tv_e_total), true);
    }

    @Test
    public void pullDownReloadsAndPullUpLoadsTheNextPages() {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        SmartRefreshLayout refresh = main.findViewById(R.id.stationListRefresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        String token = portalToken("demo", "demo123");
        // Eight new stations make twelve in all: the refresh brings the first 10 and one pull up
        // the last 2.
        for (int i = 1; i <= 8; i++) {
            createStation(token, "Extra " + i);
        }
        // Four times the touch slop makes sure the drag moves well past the distance a touch may
        // travel before it counts as a drag.
        float pull = 4 * ViewConfiguration.get(main).getScaledTouchSlop();

        drag(refresh, pull);
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        // The tenth row is Extra 6: the four original stations come first, then the extras in
        // creation order.
        assertEquals("Extra 6", column(list, R.id.tv_station_name).get(9));
        pullUpAtTheEnd(list, refresh, pull);
        waitUntil(() -> list.getAdapter().getItemCount() == 12 && !refresh.isLoading());
        assertEquals(Arrays.asList("Extra 7", "Extra 8"), column(list, R.id.tv_station_name).subList(10, 12));
        // past the last page nothing more comes
        pullUpAtTheEnd(list, refresh, pull);
        waitUntil(() -> !refresh.isLoading());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void failedRequestsKeepTheRowsAndThePage() throws Exception {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        SmartRefreshLayout refresh = main.findViewById(R.id.stationListRefresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Seven extras make eleven stations: 10 on page 1 and Extra 7 alone on page 2.
        extras(portalToken("demo", "demo123"));
        float pull = 4 * ViewConfiguration.get(main).getScaledTouchSlop();
        drag(refresh, pull);
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        List<String> first = column(list, R.id.tv_station_name);

        // the portal is down: a refresh and a load-more fail, the rows stay
        portal.stop();
        drag(refresh, pull);
        waitUntil(() -> !refresh.isRefreshing());
        pullUpAtTheEnd(list, refresh, pull);
        waitUntil(() -> !refresh.isLoading());
        // column() right away: the earlier ten rows must still be there after both failed
        // requests.
        assertEquals(first, column(list, R.id.tv_station_name));

        // back up (fresh, so log in again and add the same stations): the next pull up brings page 2
        portal = PortalServer.start();
        login("demo", "demo123");
        extras(portalToken("demo", "demo123"));
        pullUpAtTheEnd(list, refresh, pull);
        waitUntil(() -> !refresh.isLoading());
        // Only Extra 7 arrives, appended after the kept first page, so the failed load did not
        // advance the page.
        first.add("Extra 7");
        assertEquals(first, shown(list, R.id.tv_station_name));
    }

    @Test
    public void deleteAfterConfirmRemovesTheStation() {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Row 1 is the station the portal lists with id 2, as the ids remaining after the delete
        // show.
        Dialog hint = deleteRow(list, 1);
        assertEquals("Delete this station?", ((TextView) hint.findViewById(R.id.tvDialogTitle)).getText().toString());
        hint.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Deleted", toast());
        assertEquals(Arrays.asList("Sunny Roof", "Lake Cabin", "Harbour Depot"), shown(list, R.id.tv_station_name));
        // The portal no longer lists station 2.
        assertEquals(Arrays.asList(1, 3, 4), portalStations());
    }

    @Test
    public void cancelKeepsTheStationAndAFailedDeleteSaysWhy() {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        Dialog hint = deleteRow(list, 1);
        hint.findViewById(R.id.tvCancel).performClick();
        assertFalse(hint.isShowing());
        assertEquals(Arrays.asList(1, 2, 3, 4), portalStations());

        // Station 2 is removed at the portal first, so confirming on row 1, which the app still
        // shows, must fail with the portal's message.
        portalCall("station/DeleteStation", portalToken("demo", "demo123"), "{\"ID\":\"2\"}");
        // Clears earlier toasts so the failure's message is the one read.
        ShadowToast.reset();
        deleteRow(list, 1).findViewById(R.id.btnConfirm).performClick();
        assertEquals("Station not found", toast());
    }

    private void pullUpAtTheEnd(RecyclerView list, SmartRefreshLayout refresh, float pull) {
        // Scrolls to the last row and lets layout run before scrolling further, so the list cannot
        // scroll down any more; only then does an upward drag start a load.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, list.getHeight()); // to the end of a last row taller than the list
        // A negative pull drags upward, and the load must already be running when the drag
        // returns.
        drag(refresh, -pull);
        assertTrue(refresh.isLoading());
    }

    private List<String> shown(RecyclerView list, int id) {
        // Waits for pending replies first, so the column reflects any reload the last action
        // started.
        waitForReplies();
        return column(list, id);
    }

    private void more(Activity main, int entry) {
        click(main, R.id.more);
        // The more menu is a PopupWindow, found as the latest one recorded by the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
        assertFalse(popup.isShowing());
    }

    private Dialog filter(Activity main, int entry) {
        click(main, R.id.station_list);
        // Clicking station_list must show a dialog, the status sheet; it is returned so a caller
        // can check that it closes after the pick.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(entry).performClick();
        return sheet;
    }

    private Dialog deleteRow(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.iv_delete).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // The hint must offer cancel, which the cancel test relies on.
        assertEquals(View.VISIBLE, hint.findViewById(R.id.tvCancel).getVisibility());
        return hint;
    }

    private void createStation(String token, String name) {
        // Fails the test unless the create reply's Status is the string 00000.
        assertEquals("00000", portalCall("station/CreateStation", token, "{\"StationName\":\"" + name + "\"}")
                .get("Status").getAsString());
    }

    private void extras(String token) {
        for (int i = 1; i <= 7; i++) {
            createStation(token, "Extra " + i);
        }
    }

    /** The ids of the stations the portal lists for demo. */
    private List<Integer> portalStations() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : portalCall("station/GetStationList", portalToken("demo", "demo123"),
                "{\"IsPub\":\"0\",\"Page\":1,\"PerPage\":0}").getAsJsonArray("Data")) {
            // Ids in the portal's order, read from STATIONID; a deleted station is absent.
            ids.add(e.getAsJsonObject().get("STATIONID").getAsInt());
        }
        return ids;
    }

    private static List<String> reversed(List<String> list) {
        // Copies first, so the caller's list, such as the shared BY_CREATED, is left untouched.
        List<String> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static void assertSorted(List<String> texts, boolean ascending) {
        for (int i = 1; i < texts.size(); i++) {
            // Strips every character except digits and dots, so a unit or thousands separator does
            // not stop parsing: 1,234.5 kWh becomes 1234.5. A text with no digit at all would
            // throw.
            double a = Double.parseDouble(texts.get(i - 1).replaceAll("[^0-9.]", ""));
            double b = Double.parseDouble(texts.get(i).replaceAll("[^0-9.]", ""));
            // Equal neighbours pass in either direction; the whole list is the failure message.
            assertTrue(texts.toString(), ascending ? a <= b : a >= b);
        }
    }
}
