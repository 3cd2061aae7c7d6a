/*
 * Tests the module parameter screen against the simulated module. The first test reads the
 * module's Wi-Fi name, password and serial, picks a network from the phone's scan in a popup, and
 * saves with a padded password, expecting it trimmed and the other parameters sent back unchanged.
 * The second covers failure: the module is absent when the screen opens, Save has nothing to send,
 * a refresh reads again once the module returns, and losing the module shows the failure again.
 * startModule gives each test a module, and stopModule tears down the socket before stopping the
 * server.
 */
package com.jaltarex.xinqiv2.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.wifi.wifitools.SocketListen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import module.WifiModuleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MoudleSettingActivityTest extends AppTestBase {

    private WifiModuleServer module;

    @Before
    public void startModule() {
        module = WifiModuleServer.start();
    }

    @After
    public void stopModule() {
        // The screen keeps its socket in a static; a finished screen lets it go.
        SocketListen.getInstance(null).destroy();
        WifiModuleServer.stop();
    }

    @Test
    public void networkPickedFromThePhonesScanIsSavedToTheModule() {
        // Each scan entry is an SSID, optionally followed by "|" and its capabilities.
        phoneWifi("XQ-MODULE", "Neighbour|[WPA2-PSK-CCMP][ESS]", "HomeNet|[WPA2-PSK-CCMP][ESS]");
        Activity settings = moduleSettings();
        EditText name = settings.findViewById(R.id.edtWifiName);
        // The fields fill only after the module answers, so the test waits for the name before
        // checking the read values.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("HomeNet", name.getText().toString());
        assertEquals("home1234", text(settings, R.id.edtWifiPwd));
        assertEquals("XQW000000001", text(settings, R.id.tvDevSn));

        click(settings, R.id.tvWifiList);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.wifilist);
        // Robolectric does not lay out the popup's ListView, so it is measured exactly and laid
        // out to create its rows; all three scanned networks appear, the module's own included.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertEquals(3, rows.getChildCount());
        // Row 1 is "Neighbour", second in scan order.
        rows.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Neighbour", name.getText().toString());

        // The spaces around the password are dropped before it is stored, as the later check of
        // wifiPwd shows.
        type(settings, R.id.edtWifiPwd, " neighbour-pw ");
        click(settings, R.id.btnSave);
        // The answer to Save arrives asynchronously, so the test waits for a dialog that has the
        // title view.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle) != null);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.save_success), ((TextView) hint.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals("Neighbour", module.getParam("wifiSSID"));
        assertEquals("neighbour-pw", module.getParam("wifiPwd"));
        // the rest is sent back as read
        assertEquals("XQW000000001", module.getParam("devSN"));
        assertEquals("9000", module.getParam("serverPort"));
        assertEquals("www.solar-portal.example", module.getParam("serverAddr"));
    }

    @Test
    public void unreachableOrLostModuleSaysConnectionFailedAndRefreshReadsAgain() {
        // Stopping the module before the screen opens makes the first read fail.
        WifiModuleServer.stop();
        phoneWifi("XQ-MODULE");
        Activity settings = moduleSettings();
        assertEquals(settings.getString(R.string.shibai), toast());
        // The failure leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // nothing was read, so Save has nothing to send back
        ShadowToast.reset();
        click(settings, R.id.btnSave);
        assertEquals(settings.getString(R.string.shibai), ShadowToast.getTextOfLatestToast());

        module = WifiModuleServer.start();
        EditText name = settings.findViewById(R.id.edtWifiName);
        click(settings, R.id.ivRefresh);
        // With the module back, the refresh reads the name again.
        waitUntil(() -> name.getText().toString().equals("HomeNet"));

        ShadowToast.reset();
        WifiModuleServer.stop();
        // Stopping the module while the screen is connected brings the failure toast again, so a
        // lost connection is noticed.
        assertEquals(settings.getString(R.string.shibai), toast());
    }

    /**
     * Goes from the entrance to the device list and joins "XQ-MODULE", which opens the settings
     * screen.
     */
    private Activity moduleSettings() {
        Activity entrance = wifiEntrance();
        click(entrance, R.id.wifi_list_btn);
        return joinModule(next(entrance, WifiListActivity.class), "XQ-MODULE", MoudleSettingActivity.class);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
