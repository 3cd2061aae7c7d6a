/*
 * Robolectric tests of the station edit screen, opened from the edit icon of a row in the demo
 * account's main list. open() waits until the form has been filled from the portal. Each test then
 * edits fields and confirms, and checks the hint, the toast, or the stored station read back with
 * station(id). The third test reuses FastRegistrationActivityTest.cancelPicture to back out of the
 * camera and the cropper on this form.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.utils.ElectricPowerFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StationEditActivityTest extends AppTestBase {

    @Test
    public void anEditedNameAndCapacityAreInTheListAfterARefresh() {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        Activity edit = open(main, list, 0);
        // Row 0 is Sunny Roof, whose stored capacity fills the form as 10000.
        assertEquals("10000", text(edit, R.id.edt_capacity));
        assertEquals("0.75", text(edit, R.id.edt_price));
        assertEquals("Warsaw", text(edit, R.id.edt_city));
        assertEquals("Example Street 1", text(edit, R.id.edt_address));
        // Here the region is joined with a comma, while the registration form joins it with a dot.
        assertEquals("Poland,Masovian", text(edit, R.id.tv_region));
        assertEquals("(UTC+01:00) Warsaw", text(edit, R.id.tv_time_zone));
        assertTrue(((CheckBox) edit.findViewById(R.id.check_public)).isChecked());
        type(edit, R.id.edt_station_name, "Sunny Roof II");
        type(edit, R.id.edt_capacity, "12000");
        click(edit, R.id.btn_confirm);
        assertEquals(edit.getString(R.string.edit_success), hint());
        // The success hint is closed with its own btnConfirm before cancel is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        click(edit, R.id.btn_cancel);
        assertTrue(edit.isFinishing());

        // The main list shows the edit only after a pull-down refresh.
        pullDown(main.findViewById(R.id.stationListRefresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 4
                && "Sunny Roof II".equals(text(laidOutRow(list, 0), R.id.tv_station_name)));
        // 12000 typed is shown as toFormatKW(12), the same thousandth scale as in registration.
        assertEquals(ElectricPowerFormat.toFormatKW(12), text(laidOutRow(list, 0), R.id.tv_cap));
    }

    /** The picture goes only when a new one was picked; a refusal of the portal is shown. */
    @Test
    public void aPickedPictureIsSavedAndARefusalIsShown() throws Exception {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        Activity edit = open(main, list, 1);
        // Confirming without a newly picked picture leaves PWIMG of station 2 null.
        click(edit, R.id.btn_confirm);
        assertEquals(edit.getString(R.string.edit_success), hint());
        assertNull(station("2").getPWIMG());
        pickPicture(edit);
        click(edit, R.id.btn_confirm);
        // The upload is waited for; the name stays Barn Array because only the picture changed.
        waitUntil(() -> station("2").getPWIMG() != null);
        assertEquals("Barn Array", station("2").getPOWERSTATIONNAME());

        // An empty name is sent and refused by the portal, and the portal's message is shown as
        // the hint.
        type(edit, R.id.edt_station_name, "");
        click(edit, R.id.btn_confirm);
        assertEquals("Missing or invalid parameter", hint());
    }

    /** Region picker, camera and cropper backed out of keep the station's; a blank capacity is asked for. */
    @Test
    public void backingOutOfPickersOrABlankCapacityLosesNothing() {
        Activity main = login("demo", "demo123");
        Activity edit = open(main, main.findViewById(R.id.rec_station_list), 1);
        click(edit, R.id.tv_region);
        Activity regions = next(edit, SelectCountryActivity.class);
        // Backing out of the region list must keep the station's region; the last assert finds
        // Poland still stored after the save.
        regions.onBackPressed();
        handBack(edit, regions);
        FastRegistrationActivityTest.cancelPicture(edit);
        type(edit, R.id.edt_capacity, "");
        click(edit, R.id.btn_confirm);
        assertEquals(edit.getString(R.string.pls_input_capacity), toast());
        type(edit, R.id.edt_capacity, "25000");
        click(edit, R.id.btn_confirm);
        assertEquals(edit.getString(R.string.edit_success), hint());
        assertEquals("Poland", station("2").getCOUNTRY_EN());
    }

    /** Taps the edit icon of the list's row and waits until the form is filled from the portal. */
    private Activity open(Activity main, RecyclerView list, int position) {
        // The demo account has four stations, and the rows must be loaded before one can be
        // tapped.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        String name = text(laidOutRow(list, position), R.id.tv_station_name);
        laidOutRow(list, position).findViewById(R.id.iv_edit).performClick();
        Activity edit = next(main, StationEditActivity.class);
        // The name read from the row is used to know when the form has been filled.
        waitUntil(() -> name.equals(text(edit, R.id.edt_station_name)));
        return edit;
    }

    private String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
