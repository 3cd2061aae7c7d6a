/*
 * Creates stations through the form as the demo user and checks what the portal then holds. The
 * list grows from four rows to five, and the new station is read back by id 5 with the app's
 * token. SN rows sit above the row holding the name and capacity fields. The same image button
 * adds a row below when tapped on the first SN row and removes its own row when tapped on a later
 * one.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.StationInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class CreateStationActivityTest extends AppTestBase {

    @Test
    public void aCreatedStationIsInTheListAfterARefresh() throws Exception {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        // Waits for the portal's four stations, so that the later count of five shows exactly one
        // station was added.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        click(main, R.id.iv_titlebar_right);
        Activity create = next(main, CreateStationActivity.class);
        RecyclerView rows = create.findViewById(R.id.rec_station_set);
        typeSns(rows, "XQ9000000001", "XQ9000000002");
        // The row after the two SN rows holds the fields typed next; laying it out first puts them
        // in the view tree that type() searches.
        laidOutRow(rows, 2);
        type(create, R.id.edt_station_name, "Garden Shed");
        type(create, R.id.edt_capacity, "1500");
        type(create, R.id.edt_price, "0.5");
        pickCurrency(create, 0);
        pickRegion(create, 2, 1);
        pickTimezone(create, 2);
        pickPicture(create);
        // Country row 2 and province row 1 of the region lists give China.Jiangsu.
        assertEquals("China.Jiangsu", ((TextView) create.findViewById(R.id.tv_region)).getText().toString());
        click(create, R.id.btn_confirm);
        assertEquals(create.getString(R.string.create_success), hint());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        click(create, R.id.btn_cancel);

        pullDown(main.findViewById(R.id.stationListRefresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        TextView name = laidOutRow(list, 4).findViewById(R.id.tv_station_name);
        assertEquals("Garden Shed", name.getText().toString());
        StationInfoBean.DataBean station = station("5");
        // The capacity typed as 1500 is held as 1.5, a factor of 1000 between the form and the
        // portal.
        assertEquals(1.5, station.getCapacity(), 1e-9);
        assertEquals("ZL", station.getCURRENCY());
        assertEquals("Jiangsu", station.getPROVINCE_EN());
        assertEquals("8", station.getTIMEZONEID());
        assertNotNull(station.getPWIMG());
        assertEquals(new HashSet<>(Arrays.asList("XQ9000000001", "XQ9000000002")), new HashSet<>(stationSns("5")));
    }

    /** An SN bound elsewhere is refused with the portal's message; its row's x takes it off the form. */
    @Test
    public void snRowsComeAndGoAndABoundSnIsRefused() {
        Activity main = login("demo", "demo123");
        click(main, R.id.iv_titlebar_right);
        Activity create = next(main, CreateStationActivity.class);
        RecyclerView rows = create.findViewById(R.id.rec_station_set);
        // typeSns inserts each new row under row 0, so the rows end as XQ9000000001, XQ9000000003,
        // XQ1000000001, with the fields row at position 3.
        typeSns(rows, "XQ9000000001", "XQ1000000001", "XQ9000000003");
        laidOutRow(rows, 3);
        type(create, R.id.edt_station_name, "Garden Shed");
        type(create, R.id.edt_capacity, "1500");
        click(create, R.id.btn_confirm);
        assertEquals("This SN is already bound to a station", hint());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        // The button on row 2 takes the bound SN off the form, so four rows become three.
        laidOutRow(rows, 2).findViewById(R.id.iv_sn_add_subtract).performClick();
        assertEquals(3, rows.getAdapter().getItemCount());
        click(create, R.id.btn_confirm);
        assertEquals(create.getString(R.string.create_success), hint());
        // The station at id 5 carries only the two SNs left on the form.
        assertEquals(new HashSet<>(Arrays.asList("XQ9000000001", "XQ9000000003")), new HashSet<>(stationSns("5")));
    }

    /** Camera and cropper backed out of, a blank capacity asked for; the currency shown is the one sent. */
    @Test
    public void aCancelledPictureOrABlankCapacityIsNoCrash() {
        Activity main = login("demo", "demo123");
        click(main, R.id.iv_titlebar_right);
        Activity create = next(main, CreateStationActivity.class);
        // With no SN typed, the fields row sits at position 1, under the single empty SN row.
        laidOutRow(create.findViewById(R.id.rec_station_set), 1);
        type(create, R.id.edt_station_name, "Garden Shed");
        FastRegistrationActivityTest.cancelPicture(create);
        click(create, R.id.btn_confirm);
        // Confirming with a blank capacity is stopped by a toast instead of the hint dialog.
        assertEquals(create.getString(R.string.pls_input_capacity), toast());
        type(create, R.id.edt_capacity, "1500");
        click(create, R.id.btn_confirm);
        assertEquals(create.getString(R.string.create_success), hint());
        assertEquals("ZL", station("5").getCURRENCY()); // shown as zl
    }
}
