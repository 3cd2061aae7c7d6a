/*
 * Drives the main screen's bottom tabs through the test base's helpers and checks three things on
 * each tab: the title bar text, whether the right-hand add icon shows, and whether the About page
 * offers a password change. A signed-in account sees the add icon only on the station list. A
 * guest, who enters through the shared-station button, never sees the icon or the password row.
 * The exit button on About must leave the main activity finishing.
 */
package com.jaltarex.xinqiv2.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutFragmentTest extends AppTestBase {

    @Test
    public void tabsSetTitleAndAddIconAndAboutOffersThePasswordChange() {
        Activity main = login("demo", "demo123");
        // Only the signed-in account's station list is expected to show the add icon.
        assertTab(main, "Station list", true);
        click(main, R.id.station_distribution);
        assertTab(main, "Distribution", false);
        click(main, R.id.about);
        assertTab(main, "About", false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_changepwd).getVisibility());
        click(main, R.id.station_list);
        assertTab(main, "Station list", true);
    }

    @Test
    public void guestGetsNeitherAddIconNorPasswordChange() {
        Activity login = startApp();
        click(login, R.id.share_powerStation_list);
        Activity main = next(login, MainActivity.class);
        assertTab(main, "Station list", false);
        click(main, R.id.about);
        assertTab(main, "About", false);
        // GONE rather than INVISIBLE, so the guest's password row takes no space in the layout.
        assertEquals(View.GONE, main.findViewById(R.id.rl_changepwd).getVisibility());
        click(main, R.id.station_list);
        assertTab(main, "Station list", false);
    }

    @Test
    public void exitClosesTheMainScreen() {
        Activity main = login("demo", "demo123");
        click(main, R.id.about);
        click(main, R.id.btn_exit);
        assertTrue(main.isFinishing());
    }

    /** The title bar shows the tab's title, and the add icon only where shown says so. */
    private void assertTab(Activity main, String title, boolean addShown) {
        assertEquals(title, ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        // Visibility is reduced to a boolean, so GONE and INVISIBLE both count as not shown.
        assertEquals(addShown, main.findViewById(R.id.iv_titlebar_right).getVisibility() == View.VISIBLE);
    }
}
