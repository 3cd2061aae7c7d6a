/*
 * Robolectric tests of the fast registration screen, reached through the register button of the
 * login screen. Each test fills the form with the AppTestBase helpers and presses confirm. It then
 * checks either the local validation toast or the result hint. The first test also logs in as the
 * new account and reads the created station back from the portal under id "5", including its SN
 * set. cancelPicture is static because StationEditActivityTest reuses it, so it has to keep
 * working on any form that has the same picture button and upload dialog.
 */
package com.jaltarex.xinqiv2.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.StationInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FastRegistrationActivityTest extends AppTestBase {

    @Test
    public void registeringCreatesTheAccountWithItsStation() throws Exception {
        Activity reg = openRegistration();
        RecyclerView rows = reg.findViewById(R.id.rec_station_set);
        typeSns(rows, "XQ9000000001", "XQ9000000002", "XQ9000000003");
        laidOutRow(rows, 3);
        type(reg, R.id.edt_user_name, "solar");
        type(reg, R.id.edt_password, "sun123");
        type(reg, R.id.edt_confirm_password, "sun123");
        type(reg, R.id.edt_station_name, "Garden Shed");
        type(reg, R.id.edt_capacity, "2500");
        type(reg, R.id.edt_price, "0.9");
        // Index 1 of the currency picker, index (1, 0) of the region picker and index 1 of the
        // time zone picker must give EUR, Germany.Bavaria and (UTC+01:00) Warsaw, as the three
        // asserts below check; changing the picker data breaks this test.
        pickCurrency(reg, 1);
        pickRegion(reg, 1, 0);
        pickTimezone(reg, 1);
        click(reg, R.id.check_public);
        pickPicture(reg);
        assertEquals("EUR", ((TextView) reg.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals("Germany.Bavaria", ((TextView) reg.findViewById(R.id.tv_region)).getText().toString());
        assertEquals("(UTC+01:00) Warsaw", ((TextView) reg.findViewById(R.id.tv_time_zone)).getText().toString());
        click(reg, R.id.btn_confirm);
        // The portal's answer arrives as a hint dialog, not a toast, so hint() is read here.
        assertEquals(reg.getString(R.string.create_success), hint());

        Activity main = login("solar", "sun123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Garden Shed", ((TextView) laidOutRow(list, 0).findViewById(R.id.tv_station_name)).getText().toString());
        // The new account's station is expected to be the fifth on the portal, so it is read back
        // by id "5".
        StationInfoBean.DataBean station = station("5");
        // The stored capacity is a thousandth of the typed value: 2500 typed gives 2.5.
        assertEquals(2.5, station.getCapacity(), 1e-9);
        assertEquals(0.9, station.getPRICE(), 1e-9);
        assertEquals("EUR", station.getCURRENCY());
        assertEquals("Germany", station.getCOUNTRY_EN());
        assertEquals("Bavaria", station.getPROVINCE_EN());
        // TIMEZONEID "1" follows from time zone index 1, and ISPUB "1" from the single click on
        // check_public.
        assertEquals("1", station.getTIMEZONEID());
        assertEquals("1", station.getISPUB());
        assertNotNull(station.getPWIMG());
        // Compared as sets, so the order in which the portal returns the SNs does not matter.
        assertEquals(new HashSet<>(Arrays.asList("XQ9000000001", "XQ9000000002", "XQ9000000003")), new HashSet<>(stationSns("5")));
    }

    @Test
    public void theFormIsCheckedBeforeSendingAndThePortalsRefusalIsShown() {
        Activity reg = openRegistration();
        laidOutRow(reg.findViewById(R.id.rec_station_set), 1);
        type(reg, R.id.edt_station_name, "Garden Shed");
        type(reg, R.id.edt_capacity, "2500");
        click(reg, R.id.btn_confirm);
        // Each confirm stops at the first empty or wrong field and shows its toast: user name
        // first, then the password confirmation, then the match of the two passwords.
        assertEquals(reg.getString(R.string.pls_input_username), toast());
        type(reg, R.id.edt_user_name, "solar");
        type(reg, R.id.edt_password, "sun123");
        click(reg, R.id.btn_confirm);
        assertEquals(reg.getString(R.string.qingshurumima), toast());
        type(reg, R.id.edt_confirm_password, "sun124");
        click(reg, R.id.btn_confirm);
        assertEquals(reg.getString(R.string.hint_password), toast());
        // None of the refused presses may have created the account: a direct GetToken for
        // solar/sun123 answers with status "1001".
        assertEquals("1001", portalCall("account/GetToken", null, "{\"UserName\":\"solar\",\"Pwd\":\"sun123\"}").get("Status").getAsString());

        // demo already exists, so this time the request is sent, and the portal's own message
        // comes back as the hint rather than as a local toast.
        type(reg, R.id.edt_user_name, "demo");
        type(reg, R.id.edt_confirm_password, "sun123");
        click(reg, R.id.btn_confirm);
        assertEquals("User name already exists", hint());
    }

    /** Backing out of the camera or the cropper keeps the picture; a blank capacity is asked for. */
    @Test
    public void aCancelledPictureOrABlankCapacityIsNoCrash() {
        Activity reg = openRegistration();
        laidOutRow(reg.findViewById(R.id.rec_station_set), 1);
        type(reg, R.id.edt_user_name, "solar");
        type(reg, R.id.edt_password, "sun123");
        type(reg, R.id.edt_confirm_password, "sun123");
        type(reg, R.id.edt_station_name, "Garden Shed");
        // Cancelling both pictures before the first confirm must leave the form able to submit.
        cancelPicture(reg);
        click(reg, R.id.btn_confirm);
        // The blank capacity is caught locally, before anything is sent.
        assertEquals(reg.getString(R.string.pls_input_capacity), toast());
        type(reg, R.id.edt_capacity, "2500");
        click(reg, R.id.btn_confirm);
        assertEquals(reg.getString(R.string.create_success), hint());
    }

    /** Backs out of the camera (no cropper may start), then out of the cropper of an album photo. */
    static void cancelPicture(Activity form) {
        // Both permissions are granted up front so that the camera entry of the dialog starts the
        // capture intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent camera = pictureFrom(form, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(form).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled capture must not start a cropper, so no further activity may be queued.
        assertNull(shadowOf(form).getNextStartedActivity());
        // Item 2 is the album entry; its result carries a content URI, and the form must start a
        // cropper for it, which the next line takes from the queue.
        shadowOf(form).receiveResult(pictureFrom(form, 2), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // That cropper is cancelled with no data.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }

    /**
     * Opens the upload dialog from the picture button and taps the item at the given index.
     * Returns the intent that the tap started, or null if none was started.
     */
    private static Intent pictureFrom(Activity form, int item) {
        form.findViewById(R.id.iv_updata).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_upload_dialog);
        // The row view is built straight from the adapter and clicked, instead of going through
        // the ListView's item-click path.
        items.getAdapter().getView(item, null, items).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Starts the app, taps register on the login screen and returns the registration activity that
     * the tap opened.
     */
    private Activity openRegistration() {
        Activity login = startApp();
        click(login, R.id.register);
        return next(login, FastRegistrationActivity.class);
    }
}
