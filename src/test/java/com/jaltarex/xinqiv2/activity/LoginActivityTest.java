/*
 * Robolectric tests of the login screen: logging in, the field checks, the guest shared list,
 * remembered credentials, the password visibility toggle, the forgotten-password dialog and the
 * update offer. Each test starts the app through AppTestBase and works the login views. It then
 * checks toasts, dialogs, started intents and the values kept by SPUtil. updateDialog waits for a
 * new AlertDialog, and press clicks one of its buttons and idles the main looper, so that the
 * button's work has finished before the next assertion.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginShowsTheAccountsStations() {
        Activity main = login("demo", "demo123");
        RecyclerView list = main.findViewById(R.id.rec_station_list);
        // The demo account owns four stations on the portal.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // The list is measured and laid out by hand so that child 0 exists; without a layout pass
        // the RecyclerView has no children to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_station_name);
        assertTrue(name.getText().length() > 0);
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordIsTold() {
        Activity login = startApp();
        type(login, R.id.user_name, "demo");
        // Only the user name is filled, so this press must send nothing.
        click(login, R.id.login_in);
        // A user name of only spaces counts as empty, so this second press is refused too.
        type(login, R.id.user_name, "  ");
        type(login, R.id.password, "demo123");
        click(login, R.id.login_in);
        // Waiting for replies proves that no request went out: only the two local toasts were
        // shown, and no dialog appeared.
        waitForReplies();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.logincheck), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.user_name, "demo");
        type(login, R.id.password, "demo12");
        click(login, R.id.login_in);
        // The third toast is the portal's refusal of the wrong password.
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The failed login stored no token.
        assertEquals("", SPUtil.getInstance().getString("x_token"));
    }

    @Test
    public void sharedListShowsPublicStationsWithoutChanges() {
        Activity login = startApp();
        click(login, R.id.share_powerStation_list);
        Activity main = next(login, MainActivity.class);
        // Guest mode stores role id "2".
        assertEquals("2", SPUtil.getInstance().getString("role_id"));
        View add = main.findViewById(R.id.iv_titlebar_right);
        // The add button is hidden for a guest, and it stays hidden after switching to the about
        // page and back.
        assertEquals(View.GONE, add.getVisibility());
        click(main, R.id.about);
        click(main, R.id.station_list);
        assertFalse(add.getVisibility() == View.VISIBLE);

        RecyclerView list = main.findViewById(R.id.rec_station_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        // A height of 3000 is enough for all three rows to be laid out as children.
        list.layout(0, 0, 480, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.tv_station_name)).getText().toString());
            // For a guest the edit and delete icons are INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_edit).getVisibility());
            assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_delete).getVisibility());
        }
        // Only the public stations are listed, in this order.
        assertEquals(Arrays.asList("Sunny Roof", "Lake Cabin", "Harbour Depot"), names);
    }

    @Test
    public void rememberedFieldsAreFilledAtTheNextStart() {
        Activity first = startApp();
        click(first, R.id.remember_password);
        type(first, R.id.user_name, "demo");
        type(first, R.id.password, "demo123");
        click(first, R.id.login_in);
        next(first, MainActivity.class);

        Activity second = startApp();
        assertTrue(((CheckBox) second.findViewById(R.id.remember_password)).isChecked());
        assertEquals("demo", text(second, R.id.user_name));
        assertEquals("demo123", text(second, R.id.password));
        // Unticking remember before the second login clears what was stored, as the third start
        // shows.
        click(second, R.id.remember_password);
        click(second, R.id.login_in);
        next(second, MainActivity.class);

        Activity third = startApp();
        assertFalse(((CheckBox) third.findViewById(R.id.remember_password)).isChecked());
        assertEquals("", text(third, R.id.user_name));
        assertEquals("", text(third, R.id.password));
    }

    @Test
    public void showPasswordSwitchesTheInputType() {
        Activity login = startApp();
        EditText password = login.findViewById(R.id.password);
        // The hidden state combines the text class with the password variation.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, password.getInputType());
        click(login, R.id.show_password);
        // The shown state is the visible-password variation alone, without TYPE_CLASS_TEXT.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(login, R.id.show_password);
        assertEquals(hidden, password.getInputType());
    }

    @Test
    public void forgottenPasswordDialogOpensAndCloses() {
        Activity login = startApp();
        click(login, R.id.forget_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.please_send_email_to_service),
                ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
        dialog.findViewById(R.id.que_ding).performClick();
        assertFalse(dialog.isShowing());

        click(login, R.id.forget_password);
        Dialog again = ShadowDialog.getLatestDialog();
        // Each press builds a new dialog rather than showing the old one again.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        // The image view closes the dialog just as que_ding does.
        again.findViewById(R.id.image).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void newerVersionOffersTheDownload() {
        // With the portal's default app version no update dialog appears, even after the replies
        // have come in.
        startApp();
        waitForReplies();
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the version on the portal makes the next start offer the download.
        portal.setAppVersion(2);
        Activity login = startApp();
        AlertDialog offer = updateDialog(null);
        press(offer, DialogInterface.BUTTON_POSITIVE);
        assertFalse(offer.isShowing());
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.example/download/app_android.apk", view.getDataString());

        // Having accepted once does not stop a later start from offering again; the negative
        // button closes the offer and starts nothing.
        Activity later = startApp();
        AlertDialog again = updateDialog(offer);
        press(again, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isShowing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    /** Waits for an update dialog other than the one given. */
    private AlertDialog updateDialog(Dialog before) {
        // Comparing with the earlier dialog stops an old offer that is already closed from
        // satisfying the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
