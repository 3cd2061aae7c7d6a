/*
 * Drives the change-password screen as a user would. Each test logs in as demo, opens the screen
 * from the about tab and judges each attempt by the toast it brings. It then checks which password
 * the portal accepts at the next login.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Activity;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangePasswordActivityTest extends AppTestBase {

    @Test
    public void afterTheChangeOnlyTheNewPasswordLogsIn() {
        Activity cp = openChangePassword();
        assertEquals("Old password is wrong", confirm(cp, "nope", "fresh456", "fresh456"));
        assertFalse(cp.isFinishing());
        assertEquals("Operation succeeded", confirm(cp, "demo123", "fresh456", "fresh456"));
        assertTrue(cp.isFinishing());

        // A fresh launcher screen is used because login() waits for the main screen to start, and
        // with the old password refused it would time out.
        Activity login = startApp();
        type(login, R.id.user_name, "demo");
        type(login, R.id.password, "demo123");
        // Clears the toast from the earlier login so that toast() waits for this attempt's own
        // reply.
        ShadowToast.reset();
        click(login, R.id.login_in);
        assertEquals("Wrong user name or password", toast());
        login("demo", "fresh456");
    }

    @Test
    public void emptyOrMismatchedFieldsAreToldAndNothingIsSent() {
        Activity cp = openChangePassword();
        assertEquals("Please enter the password", confirm(cp, "demo123", "", "fresh456"));
        assertEquals("Please enter the password", confirm(cp, "", "fresh456", "fresh456"));
        assertEquals("The two passwords do not match", confirm(cp, "demo123", "fresh456", "fresh457"));
        assertFalse(cp.isFinishing());
        // Had anything been sent, the portal would now hold another password.
        login("demo", "demo123");
    }

    private Activity openChangePassword() {
        Activity main = login("demo", "demo123");
        click(main, R.id.about);
        click(main, R.id.rl_changepwd);
        return next(main, ChangePasswordActivity.class);
    }

    /** Fills the three fields, taps confirm and returns the toast it brings. */
    private String confirm(Activity cp, String oldPwd, String newPwd, String again) {
        type(cp, R.id.edt_old_pwd, oldPwd);
        type(cp, R.id.edt_new_pwd, newPwd);
        type(cp, R.id.edt_confirm_pwd, again);
        // Reset before the click, so that a toast left over from an earlier attempt is not taken
        // as this attempt's result.
        ShadowToast.reset();
        click(cp, R.id.btn_confirm);
        return toast();
    }
}
