/*
 * Opens one station's curve tab and taps each of its six chart tabs to find the chart that tab
 * shows. It waits until every chart has data, then asks the portal for the same figures the app
 * charts and compares them point by point. Charts follow the order of TABS: today's power line,
 * the month, year and total energy bars, then the month and year comparisons. The portal is
 * queried after the app has loaded, so counts and values allow for data that moved on in between.
 * Values are compared within 0.01 or 0.1.
 */
package com.jaltarex.xinqiv2.fragment;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.activity.StationDetailsActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.function.ToIntFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CurveFragmentTest extends AppTestBase {

    /**
     * Tab ids in chart order; charts() relies on the index, and only index 0 is looked up as
     * R.id.chart, every other tab as R.id.chart1.
     */
    private static final int[] TABS = {R.id.tab_day, R.id.tab_month, R.id.tab_year, R.id.tab_total,
            R.id.tab_contrast_month, R.id.tab_contrast_total};

    @Test
    public void curveTabsChartThePortalsFiguresOfTheStation() {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Sunny Roof");
        String id = stationId(details);
        Chart<?>[] charts = charts((CurveFragment) tab(details, R.id.id_tab_bottom_curve));
        // The tabs load asynchronously; all six must hold data before any is read, or getData
        // below would give null.
        waitUntil(() -> {
            for (Chart<?> chart : charts) {
                if (chart.getData() == null) {
                    return false;
                }
            }
            return true;
        });
        // LocalDate.toString gives yyyy-MM-dd, which is the form passed to the portal as Date;
        // year is its first part as a string.
        String today = LocalDate.now().toString();
        String year = String.valueOf(LocalDate.now().getYear());

        // Today's power: one point per reading so far (the portal's list may have grown by one since).
        JsonArray power = points(stationCall("PowerChartData", "Date", today, "StationID", id));
        IDataSet<?> line = charts[0].getData().getDataSetByIndex(0);
        assertTrue(line.getEntryCount() == power.size() || line.getEntryCount() == power.size() - 1);
        // Only the app's entries are walked, so a point the portal added after the app loaded is
        // never compared.
        for (int i = 0; i < line.getEntryCount(); i++) {
            JsonObject point = power.get(i).getAsJsonObject();
            assertEquals(point.get("Data").getAsDouble(), line.getEntryForIndex(i).getY(), 0.01);
            // Characters 11 to 16 of the portal's StrDate must equal the x-axis label the chart's
            // formatter gives at index i.
            assertEquals(point.get("StrDate").getAsString().substring(11, 16),
                    charts[0].getXAxis().getValueFormatter().getFormattedValue(i, charts[0].getXAxis()));
        }
        // Energy bars stand at the day, month or year they belong to; the latest may still grow.
        bars((BarData) charts[1].getData(), 0, points(stationCall("MonthEnergyChartData", "Date", today, "StationID", id)),
                date -> Integer.parseInt(date.substring(8, 10)));
        bars((BarData) charts[2].getData(), 0, points(stationCall("YearEnergyChartData", "Date", today, "StationID", id)),
                date -> Integer.parseInt(date.substring(5, 7)));
        bars((BarData) charts[3].getData(), 0, points(stationCall("TotalEnergyChartData", "StationID", id)),
                date -> Integer.parseInt(date.substring(0, 4)));
        // Month comparison: the months of the year before last, last year and this year, one set each.
        JsonObject months = stationCall("MonthEnergyComparison", "Year", year, "StationID", id).getAsJsonObject("Data");
        // The three series are read in this order and must match the chart's data sets 0, 1 and 2.
        String[] keys = {"EnergyA", "EnergyB", "EnergyC"};
        assertEquals(3, charts[4].getData().getDataSetCount());
        for (int k = 0; k < 3; k++) {
            JsonArray series = months.getAsJsonArray(keys[k]);
            IDataSet<?> set = charts[4].getData().getDataSetByIndex(k);
            // Each set's label is the year, taken from the first four characters of the series'
            // first EDate.
            assertEquals(series.get(0).getAsJsonObject().get("EDate").getAsString().substring(0, 4), set.getLabel());
            assertEquals(12, set.getEntryCount());
            for (int m = 0; m < 12; m++) {
                // A series shorter than 12 months must chart as zeros for the missing ones; with 5
                // entries, indexes 5 to 11, which are months 6 to 12, must be 0.
                double expected = m < series.size() ? series.get(m).getAsJsonObject().get("Data").getAsDouble() : 0;
                assertEquals(expected, set.getEntryForIndex(m).getY(), 0.1);
            }
        }
        // Its groups are labelled by month.
        JsonArray first = months.getAsJsonArray(keys[0]);
        for (int m = 0; m < first.size(); m++) {
            // parseInt drops a leading zero, so a month written 03 must be labelled 3.
            assertEquals(String.valueOf(Integer.parseInt(first.get(m).getAsJsonObject().get("StrDate").getAsString().substring(5, 7))),
                    charts[4].getXAxis().getValueFormatter().getFormattedValue(m, charts[4].getXAxis()));
        }
        // Year comparison: one bar per year, named and labelled by its year.
        JsonArray years = stationCall("YearEnergyComparison", "Year", year, "StationID", id).getAsJsonArray("Data");
        assertEquals(years.size(), charts[5].getData().getDataSetCount());
        // Data sets follow the reply's year order, and each holds a single bar.
        for (int k = 0; k < years.size(); k++) {
            JsonObject point = years.get(k).getAsJsonObject();
            IDataSet<?> bar = charts[5].getData().getDataSetByIndex(k);
            assertEquals(point.get("StrDate").getAsString(), bar.getLabel());
            assertEquals(1, bar.getEntryCount());
            assertEquals(point.get("Data").getAsDouble(), bar.getEntryForIndex(0).getY(), 0.1);
            assertEquals(point.get("StrDate").getAsString(),
                    charts[5].getXAxis().getValueFormatter().getFormattedValue(bar.getEntryForIndex(0).getX(), charts[5].getXAxis()));
        }
    }

    /** The charts the curve page's six tabs show, each found by tapping its tab. */
    private Chart<?>[] charts(CurveFragment curve) {
        Chart<?>[] charts = new Chart<?>[TABS.length];
        for (int i = 0; i < TABS.length; i++) {
            curve.getView().findViewById(TABS[i]).performClick();
            // Idling the main looper lets the click's fragment transaction run before the child
            // fragments are inspected.
            shadowOf(Looper.getMainLooper()).idle();
            // The child fragment left visible after the click is taken as the tab's page; if
            // several were visible, the last one in the manager's list would win.
            for (Fragment child : curve.getChildFragmentManager().getFragments()) {
                if (!child.isHidden()) {
                    View chart = child.getView().findViewById(i == 0 ? R.id.chart : R.id.chart1);
                    charts[i] = (Chart<?>) chart;
                }
            }
        }
        return charts;
    }

    private static JsonArray points(JsonObject reply) {
        // The day-power and energy-chart replies all keep their points under Data, in ChartData.
        return reply.getAsJsonObject("Data").getAsJsonArray("ChartData");
    }

    /**
     * Data set set must have exactly one bar per portal point, in the portal's order, with x equal
     * to the selector's value and y within 0.1 of Data.
     */
    private static void bars(BarData data, int set, JsonArray points, ToIntFunction<String> x) {
        IDataSet<?> bars = data.getDataSetByIndex(set);
        assertEquals(points.size(), bars.getEntryCount());
        for (int i = 0; i < points.size(); i++) {
            JsonObject point = points.get(i).getAsJsonObject();
            assertEquals(x.applyAsInt(point.get("StrDate").getAsString()), bars.getEntryForIndex(i).getX(), 0);
            assertEquals(point.get("Data").getAsDouble(), bars.getEntryForIndex(i).getY(), 0.1);
        }
    }
}
