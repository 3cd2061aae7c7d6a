/*
 * Robolectric tests of the station details screen and its five bottom tabs: home, map, inverters,
 * events and curve. Each test opens a station from the main list by name and switches tabs with
 * tab(). It then compares what the screen shows with the portal's own answers, fetched with
 * stationCall or stationSns. The inverter tests add an SN through the plus dialog of the title bar
 * and check the toast, the dialog and the list. shown and amount allow for readings that change
 * between calls and for figures that the screen works out itself.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.fragment.CurveFragment;
import com.jaltarex.xinqiv2.fragment.EquipmentFragment;
import com.jaltarex.xinqiv2.fragment.EventFragment;
import com.jaltarex.xinqiv2.fragment.HomePageFragment;
import com.jaltarex.xinqiv2.fragment.MapFragment;
import com.jaltarex.xinqiv2.utils.ElectricPowerFormat;
import com.jaltarex.xinqiv2.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StationDetailsActivityTest extends AppTestBase {

    @Test
    public void homeTabShowsThePortalsOverviewOfTheStation() {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Sunny Roof");
        String id = stationId(details);
        View home = page(details).getView();
        // Waits for the first load of the home page before the first sample is taken.
        waitUntil(() -> text(home, R.id.station_name).length() > 0);
        // The readings move with the clock: the screen must show the portal's values of a moment
        // between the two calls around the home tab's reload.
        JsonObject before = stationCall("StationOverView", "ID", id).getAsJsonObject("Data");
        assertTrue(tab(details, R.id.id_tab_bottom_home) instanceof HomePageFragment);
        // The reload shows a progress dialog; once that dialog is gone, the screen holds values
        // fetched between the two samples.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject after = stationCall("StationOverView", "ID", id).getAsJsonObject("Data");
        assertEquals(Utils.getString(R.string.detail), text(details.getWindow().getDecorView(), R.id.tv_title));

        assertEquals("Sunny Roof", text(home, R.id.station_name));
        // Creation time and capacity do not change between calls, so only the later sample is
        // compared.
        assertEquals(after.get("StrCreateTime").getAsString(), text(home, R.id.create_time));
        assertEquals(ElectricPowerFormat.toFormatKW(after.get("Capacity").getAsDouble()), text(home, R.id.capacity));
        shown(home, R.id.current_power, before, after, d -> ElectricPowerFormat.toFormatPower(d.get("Power").getAsDouble()));
        shown(home, R.id.day_generated_energy, before, after, d -> ElectricPowerFormat.toFormatKWH(d.get("EToday").getAsDouble()));
        shown(home, R.id.month_generated_energy, before, after, d -> ElectricPowerFormat.toFormatKWH(d.get("EMonth").getAsDouble()));
        shown(home, R.id.year_generated_energy, before, after, d -> ElectricPowerFormat.toFormatKWH(d.get("EYear").getAsDouble()));
        shown(home, R.id.total_generated_energy, before, after, d -> ElectricPowerFormat.toFormatKWH(d.get("ETotal").getAsDouble()));
        shown(home, R.id.day_income, before, after, d -> d.get("IncomeDay").getAsString());
        shown(home, R.id.total_income, before, after, d -> d.get("IncomeTotal").getAsString());
        // Trees and CO2 go through amount, which allows a rounding gap.
        amount(home, R.id.save_tree, after.get("Trees").getAsDouble(), R.string.ke);
        amount(home, R.id.save_co2, after.get("CO2").getAsDouble(), R.string.dun);
    }

    @Test
    public void mapTabShowsWhereAndWhatTheStationIs() {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Lake Cabin");
        String id = stationId(details);
        // id_tab_bottom_device leads to the MapFragment.
        Fragment page = tab(details, R.id.id_tab_bottom_device);
        assertTrue(page instanceof MapFragment);
        assertEquals(Utils.getString(R.string.station_map), text(details.getWindow().getDecorView(), R.id.tv_title));
        View map = page.getView();
        waitUntil(() -> text(map, R.id.address).length() > 0);
        JsonObject expected = stationCall("SingleStationMap", "ID", id).getAsJsonObject("Data");
        assertEquals("Lake Cabin", text(map, R.id.station_name));
        assertEquals(expected.get("Address").getAsString(), text(map, R.id.address));
        assertEquals(expected.get("StrCreateTime").getAsString(), text(map, R.id.create_time));
        // On this tab the capacity is compared as the portal's raw string, while the home tab
        // formats it with toFormatKW.
        assertEquals(expected.get("Capacity").getAsString(), text(map, R.id.capacity));
    }

    @Test
    public void plusOnTheInvertersTabAddsAnSnToTheStation() {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Sunny Roof");
        String id = stationId(details);
        ListView list = tab(details, R.id.id_tab_bottom_alert).getView().findViewById(R.id.inverter_list);
        // Sunny Roof starts with two SNs.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // The plus is visible here because the demo account owns the station.
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_titlebar_right).getVisibility());
        Dialog dialog = addSn(details, "XQ1000000009");
        assertEquals("Operation succeeded", toast());
        assertFalse(dialog.isShowing());
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The list shows the portal's SNs in the portal's order.
        assertEquals(stationSns(id), column(list, R.id.inverter_number));
    }

    @Test
    public void addingAnSnTheStationCannotHaveTellsWhyAndAddsNothing() {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Sunny Roof");
        String id = stationId(details);
        ListView list = tab(details, R.id.id_tab_bottom_alert).getView().findViewById(R.id.inverter_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        Dialog dialog = addSn(details, stationSns(id).get(0));
        assertEquals("This SN is already bound to a station", toast());
        assertFalse(dialog.isShowing());
        // An empty SN is not checked locally: it is sent, and the portal's refusal comes back as
        // the toast.
        addSn(details, "");
        assertEquals("Missing or invalid parameter", toast());
        click(details, R.id.iv_titlebar_right);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.image).performClick();
        assertFalse(dialog.isShowing());
        // Neither refused add changed the portal's SNs or the list.
        assertEquals(2, stationSns(id).size());
        assertEquals(stationSns(id), column(list, R.id.inverter_number));
    }

    @Test
    public void leavingTheInvertersTabBeforeTheAddIsAnsweredStillTellsTheResult() {
        StationDetailsActivity details = openStation(login("demo", "demo123"), "Sunny Roof");
        String id = stationId(details);
        ListView list = tab(details, R.id.id_tab_bottom_alert).getView().findViewById(R.id.inverter_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        Dialog dialog = addSn(details, "XQ1000000009");
        // The dialog is closed and the tab is changed right after confirming, without waiting for
        // the reply.
        dialog.findViewById(R.id.image).performClick();
        assertTrue(tab(details, R.id.id_tab_bottom_setting) instanceof EventFragment);
        // The result toast still appears after the tab has been left, and the SN is stored.
        assertEquals("Operation succeeded", toast());
        assertEquals(3, stationSns(id).size());
    }

    @Test
    public void tabsShowTheirPagesAndAGuestGetsNoPlus() {
        Activity login = startApp();
        click(login, R.id.share_powerStation_list);
        StationDetailsActivity details = openStation(next(login, MainActivity.class), "Sunny Roof");
        View bar = details.findViewById(R.id.iv_titlebar_right);
        View title = details.getWindow().getDecorView();
        assertTrue(tab(details, R.id.id_tab_bottom_curve) instanceof CurveFragment);
        assertEquals(Utils.getString(R.string.curve), text(title, R.id.tv_title));
        // The curve tab keeps its title bar button, even for a guest.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(tab(details, R.id.id_tab_bottom_alert) instanceof EquipmentFragment);
        assertEquals(Utils.getString(R.string.inverter_detail), text(title, R.id.tv_title));
        // For a guest the plus on the inverters tab is hidden.
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(tab(details, R.id.id_tab_bottom_setting) instanceof EventFragment);
        assertEquals(Utils.getString(R.string.warning_message), text(title, R.id.tv_title));
        assertTrue(tab(details, R.id.id_tab_bottom_device) instanceof MapFragment);
        assertTrue(tab(details, R.id.id_tab_bottom_home) instanceof HomePageFragment);
        // The curve tab's title bar button jumps to the map page and moves the bottom bar's highlight.
        tab(details, R.id.id_tab_bottom_curve);
        click(details, R.id.iv_titlebar_right);
        // Page index 2 is the map page.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.myViewPager)).getCurrentItem());
        assertEquals(Utils.getString(R.string.station_map), text(title, R.id.tv_title));
        assertEquals(View.GONE, bar.getVisibility());
        // The moved highlight is the green color on the label of the device tab.
        assertEquals(ContextCompat.getColor(details, R.color.bottombar_green),
                ((TextView) details.findViewById(R.id.id_tab_bottom_device).findViewById(R.id.tabText)).getCurrentTextColor());
    }

    /**
     * Opens the plus dialog, enters the SN and confirms. Earlier toasts are reset first, so only
     * toasts from this confirm remain.
     */
    private Dialog addSn(StationDetailsActivity details, String sn) {
        click(details, R.id.iv_titlebar_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.the_inverter_number)).setText(sn);
        ShadowToast.reset();
        dialog.findViewById(R.id.que_ding).performClick();
        return dialog;
    }

    /**
     * Passes when the text equals the formatted value of either sample, so a reading that changed
     * between the two calls still matches one of them.
     */
    private static void shown(View root, int id, JsonObject before, JsonObject after, Function<JsonObject, String> format) {
        String text = text(root, id);
        assertTrue(text + " not in " + format.apply(before) + "/" + format.apply(after),
                Arrays.asList(format.apply(before), format.apply(after)).contains(text));
    }

    /** A figure the screen works out itself from the total energy, to the portal's within its last digit. */
    private static void amount(View root, int id, double expected, int unit) {
        String text = text(root, id);
        assertTrue(text, text.endsWith(Utils.getString(unit)));
        // Strips the unit suffix and allows a difference of 0.011; for example, 12.34 passes for
        // an expected 12.345, a gap of 0.005.
        assertEquals(expected, Double.parseDouble(text.substring(0, text.length() - Utils.getString(unit).length())), 0.011);
    }
}
