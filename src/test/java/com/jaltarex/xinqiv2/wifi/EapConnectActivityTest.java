/*
 * Drives the EAP module join screen against a simulated Wi-Fi module server. The first test picks
 * a network from the module's own list, sends a password, and checks that the module stored both
 * and reports them on a later join. The second refreshes the list after the module's networks
 * change and confirms that leaving without a pick sends nothing. Each test gets a fresh module
 * from startModule, which stopModule shuts down, and the list screen is reached through deviceList
 * while rows and pick work on the network list.
 */
package com.jaltarex.xinqiv2.wifi;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import module.WifiModuleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EapConnectActivityTest extends AppTestBase {

    private WifiModuleServer module;

    @Before
    public void startModule() {
        module = WifiModuleServer.start();
    }

    @After
    public void stopModule() {
        WifiModuleServer.stop();
    }

    @Test
    public void homeNetworkPickedFromTheModulesListIsSentAndHeld() {
        phoneWifi("EAP-123456");
        Activity list = deviceList();
        EapConnectActivity eap = joinModule(list, "EAP-123456", EapConnectActivity.class);
        TextView ssid = eap.findViewById(R.id.ssidTx);
        String connectedTo = eap.getString(R.string.to_connect_form);
        // Before a home network is known, the label is the module SSID followed by the
        // to_connect_form text and nothing after.
        waitUntil(() -> ssid.getText().toString().equals("EAP-123456" + connectedTo));

        click(eap, R.id.wifisd);
        ConnectDevices devices = next(eap, ConnectDevices.class);
        // Three rows is the module's starting list, and "Neighbour" must be among them.
        pick(rows(devices, 3), "Neighbour");
        assertTrue(devices.isFinishing());
        // Robolectric does not hand a finished screen's result to its caller, so the test delivers
        // it to eap itself.
        shadowOf(eap).receiveResult(devices.getIntent(), shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        assertEquals("Neighbour", ((TextView) eap.findViewById(R.id.wifisd)).getText().toString());
        type(eap, R.id.pasword, "neighbour-pw");
        click(eap, R.id.connectBtn);
        assertEquals(eap.getString(R.string.connect_ok), toast());
        // After a successful send, the label gains the chosen network's name.
        assertEquals("EAP-123456" + connectedTo + "Neighbour", ssid.getText().toString());
        assertEquals("Neighbour", module.getStationSsid());
        assertEquals("neighbour-pw", module.getStationPwd());

        // joined again later, the module reports its home network
        TextView again = joinModule(list, "EAP-123456", EapConnectActivity.class).findViewById(R.id.ssidTx);
        // A fresh join reads the stored station SSID back from the module.
        waitUntil(() -> again.getText().toString().equals("EAP-123456" + connectedTo + "Neighbour"));
    }

    @Test
    public void refreshListsTheModulesNetworksAnewAndNoPickIsRefused() {
        phoneWifi("EAP-123456");
        EapConnectActivity eap = joinModule(deviceList(), "EAP-123456", EapConnectActivity.class);
        click(eap, R.id.wifisd);
        ConnectDevices devices = next(eap, ConnectDevices.class);
        // Waiting for the first three rows makes the change after the refresh visible.
        rows(devices, 3);
        module.setNetworks("Office-5G");
        click(devices, R.id.iv_titlebar_right);
        // With the module now offering one network, the refresh has to replace the rows rather
        // than add to them.
        rows(devices, 1);

        // The left title button closes the list without a pick.
        click(devices, R.id.iv_titlebar_left);
        assertTrue(devices.isFinishing());
        shadowOf(eap).receiveResult(devices.getIntent(), shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        assertEquals("", ((TextView) eap.findViewById(R.id.wifisd)).getText().toString());
        click(eap, R.id.connectBtn);
        // Waiting for any replies first means that the missing toast and the empty SSID are not
        // just a matter of timing.
        waitForReplies();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", module.getStationSsid());
    }

    private Activity deviceList() {
        Activity entrance = wifiEntrance();
        click(entrance, R.id.wifi_list_btn);
        return next(entrance, WifiListActivity.class);
    }

    /** Waits until the module's network list shows count rows, and lays them out. */
    private RecyclerView rows(Activity devices, int count) {
        RecyclerView rec = devices.findViewById(R.id.wifilistssid);
        waitUntil(() -> rec.getAdapter().getItemCount() == count);
        rec.measure(0, 0);
        rec.layout(0, 0, 480, 2000);
        return rec;
    }

    /**
     * Searches only laid-out children, so rows must run first; if no row has that name, it throws
     * an AssertionError naming it.
     */
    private void pick(RecyclerView rec, String ssid) {
        for (int i = 0; i < rec.getChildCount(); i++) {
            TextView name = rec.getChildAt(i).findViewById(R.id.tvWifiName);
            if (ssid.equals(name.getText().toString())) {
                name.performClick();
                return;
            }
        }
        throw new AssertionError(ssid + " not listed");
    }
}
