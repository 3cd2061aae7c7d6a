/*
 * Checks the inverter tab of a station's details. Its list must match the station's serial numbers
 * at the portal. Tapping a row swaps the list for a details panel whose rows and power curve must
 * match the portal's InverterDetails and chart data, and the back button swaps them back. A long
 * press offers deletion, which works for the signed-in account and is refused for a guest. The
 * fields details and id are set by inverters(), so every test calls it first. Values that may
 * change while the app loads are checked against a reply fetched before the tap and one fetched
 * after.
 */
package com.jaltarex.xinqiv2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.activity.MainActivity;
import com.jaltarex.xinqiv2.activity.StationDetailsActivity;
import com.jaltarex.xinqiv2.utils.ElectricPowerFormat;
import com.jaltarex.xinqiv2.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EquipmentFragmentTest extends AppTestBase {

    /**
     * Set by inverters() and read afterwards by the test that called it.
     */
    private StationDetailsActivity details;
    private String id;

    @Test
    public void tappingAnInverterShowsItsInputsOutputsAndPowerCurve() {
        ListView list = inverters(login("demo", "demo123"));
        // The app's rows must list exactly the serial numbers stationSns gives for the station, in
        // the same order.
        assertEquals(stationSns(id), column(list, R.id.inverter_number));
        String sn = column(list, R.id.inverter_number).get(1);
        // Fetched before the tap, so the output row can match either this reply or the later one;
        // see shown().
        JsonObject before = stationCall("InverterDetails", "SN", sn, "StationID", id).getAsJsonObject("Data");
        // Row 1, the second inverter, is tapped with the adapter's own view for that position.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        View root = (View) list.getParent();
        ListView rows = root.findViewById(R.id.com_list);
        LineChart chart = root.findViewById(R.id.chart);
        // The rows table and the chart fill separately, so waiting on only one could read the
        // other still empty.
        waitUntil(() -> rows.getAdapter().getCount() > 0 && chart.getData() != null);
        JsonObject after = stationCall("InverterDetails", "SN", sn, "StationID", id).getAsJsonObject("Data");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_details).getVisibility());
        assertEquals(sn, text(root, R.id.tv_sn));

        // DC input title, its strings, AC output title, its lines, the "other" title and the output row.
        JsonArray dc = line(after, "A", 0);
        JsonArray ac = line(after, "A", 1);
        // The four extra rows are the DC, AC and other titles plus one output row; with 2 strings
        // and 1 AC line the count is 7, with titles at 0, 3 and 5 and the output row at 6.
        assertEquals(dc.size() + ac.size() + 4, rows.getAdapter().getCount());
        assertEquals(Utils.getString(R.string.dc_input), text(rows.getAdapter().getView(0, null, rows), R.id.title));
        assertEquals(Utils.getString(R.string.ac_output), text(rows.getAdapter().getView(dc.size() + 1, null, rows), R.id.title));
        assertEquals(Utils.getString(R.string.other), text(rows.getAdapter().getView(dc.size() + ac.size() + 2, null, rows), R.id.title));
        for (int i = 0; i < dc.size() + ac.size(); i++) {
            JsonObject expected = (i < dc.size() ? dc.get(i) : ac.get(i - dc.size())).getAsJsonObject();
            // Data rows sit after the titles before them: DC row i at i + 1, and AC rows at i + 2,
            // past both titles.
            View row = rows.getAdapter().getView(i < dc.size() ? i + 1 : i + 2, null, rows);
            assertEquals(expected.get("Name").getAsString(), text(row, R.id.name));
            // Current and voltage are parsed back from the shown text and must be within 0.5 of
            // the portal's values.
            assertEquals(expected.get("I").getAsDouble(), Double.parseDouble(text(row, R.id.electricity)), 0.5);
            assertEquals(expected.get("V").getAsDouble(), Double.parseDouble(text(row, R.id.voltage)), 0.5);
        }
        View out = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        // The output row's three texts must be the formatted Pac, EToday and ETotal of the first B
        // entry, taken from either the earlier or the later reply.
        shown(text(out, R.id.title), before, after, d -> ElectricPowerFormat.toFormatPower(d.get("Pac").getAsDouble()));
        shown(text(out, R.id.title1), before, after, d -> ElectricPowerFormat.toFormatKWH(d.get("EToday").getAsDouble()));
        shown(text(out, R.id.title2), before, after, d -> ElectricPowerFormat.toFormatKWH(d.get("ETotal").getAsDouble()));

        // Today's power curve of this inverter (the portal's list may have grown by one point since).
        JsonArray power = stationCall("InverterPowerChartData", "SN", sn, "StationID", id, "DayTime", LocalDate.now().toString())
                .getAsJsonObject("Data").getAsJsonArray("ChartData");
        IDataSet<?> curve = chart.getData().getDataSetByIndex(0);
        assertTrue(curve.getEntryCount() == power.size() || curve.getEntryCount() == power.size() - 1);
        for (int i = 0; i < curve.getEntryCount(); i++) {
            assertEquals(power.get(i).getAsJsonObject().get("Data").getAsDouble(), curve.getEntryForIndex(i).getY(), 0.01);
        }

        root.findViewById(R.id.tv_back).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_details).getVisibility());
    }

    @Test
    public void longPressDeletesTheInverterFromTheStation() {
        ListView list = inverters(login("demo", "demo123"));
        // Row 0's serial is read before the deletion so the portal check afterwards can show it
        // gone.
        String sn = column(list, R.id.inverter_number).get(0);
        Dialog dialog = longPress(list, 0);
        assertEquals(Utils.getString(R.string.equipment_delete_inverter), text(dialog.getWindow().getDecorView(), R.id.tvDialogTitle));
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Confirming must close the dialog straight away; the shorter list is waited for only
        // after that.
        assertFalse(dialog.isShowing());
        assertEquals(Utils.getString(R.string.delete_success), toast());
        // The list drops from the 2 inverters that inverters() waited for to 1.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertFalse(stationSns(id).contains(sn));
        assertEquals(stationSns(id), column(list, R.id.inverter_number));
    }

    @Test
    public void deletingIsRefusedToAGuestAndCancelDeletesNothing() {
        // A guest enters through the shared-station button on the login screen without signing in.
        Activity login = startApp();
        click(login, R.id.share_powerStation_list);
        ListView list = inverters(next(login, MainActivity.class));
        Dialog dialog = longPress(list, 0);
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Confirming on row 1 as a guest must be refused, so both serials stay at the portal and
        // in the list.
        longPress(list, 1).findViewById(R.id.btnConfirm).performClick();
        assertEquals("No permission for this operation", toast());
        assertEquals(2, stationSns(id).size());
        assertEquals(stationSns(id), column(list, R.id.inverter_number));
    }

    /** Opens Sunny Roof's inverter tab and waits for its list. */
    private ListView inverters(Activity main) {
        // Stores the station and its id in the fields for the calling test and the helpers.
        details = openStation(main, "Sunny Roof");
        id = stationId(details);
        // The tab under id_tab_bottom_alert must hold the EquipmentFragment.
        assertTrue(tab(details, R.id.id_tab_bottom_alert) instanceof EquipmentFragment);
        ListView list = page(details).getView().findViewById(R.id.inverter_list);
        // Sunny Roof must start with two inverters; the tests use rows 0 and 1.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    private Dialog longPress(ListView list, int position) {
        // Clears earlier toasts so that any toast checked afterwards comes from this action.
        ShadowToast.reset();
        // Calls the long-click listener directly with the adapter's view for that position instead
        // of simulating a touch; the dialog it opens is taken as the latest one shown.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static JsonArray line(JsonObject details, String side, int group) {
        // The reply's side array, A or B, holds groups; the tests use groups 0 and 1 of A as the
        // DC and AC rows and group 0 of B as the output, each with its rows under Data.
        return details.getAsJsonArray(side).get(group).getAsJsonObject().getAsJsonArray("Data");
    }

    private static void shown(String text, JsonObject before, JsonObject after, Function<JsonObject, String> format) {
        JsonObject b = line(before, "B", 0).get(0).getAsJsonObject();
        JsonObject a = line(after, "B", 0).get(0).getAsJsonObject();
        // The shown text passes if it equals the formatted value from either reply; the text
        // itself is the failure message.
        assertTrue(text, Arrays.asList(format.apply(b), format.apply(a)).contains(text));
    }
}
