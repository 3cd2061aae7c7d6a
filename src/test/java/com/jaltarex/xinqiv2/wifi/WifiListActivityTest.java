/*
 * Covers the Wi-Fi entry flows up to the module screens. The device list keeps only open networks
 * from the phone's scan, and joining either kind of module opens its own screen. A scanned code is
 * split into a serial and an EAP SSID. Scanning is refused without location services or
 * permission, and precise location is asked for. A cancelled, short or unseen code joins nothing.
 * A module server runs for each test and is stopped, together with the socket singleton,
 * afterwards.
 */
package com.jaltarex.xinqiv2.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.wifi.bean.WifiScan;
import com.jaltarex.xinqiv2.wifi.bean.WifiScanData;
import com.jaltarex.xinqiv2.wifi.wifitools.SocketListen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import module.WifiModuleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WifiListActivityTest extends AppTestBase {

    @Before
    public void startModule() {
        WifiModuleServer.start();
    }

    @After
    public void stopModule() {
        // The parameter screen keeps its socket in a static; a finished screen lets it go.
        SocketListen.getInstance(null).destroy();
        WifiModuleServer.stop();
    }

    @Test
    public void deviceListShowsTheModulesAndJoiningOneOpensItsScreen() {
        // Only the two entries without capabilities are open, so only "EAP-123456" and "XQ-MODULE"
        // are listed.
        phoneWifi("HomeNet|[WPA2-PSK-CCMP][ESS]", "EAP-123456", "XQ-MODULE", "Cafe|[WEP][ESS]");
        Activity entrance = wifiEntrance();
        click(entrance, R.id.wifi_list_btn);
        Activity list = next(entrance, WifiListActivity.class);
        RecyclerView rec = list.findViewById(R.id.recWifiList);
        waitUntil(() -> rec.getAdapter() != null && rec.getAdapter().getItemCount() == 2);

        EapConnectActivity eap = joinModule(list, "EAP-123456", EapConnectActivity.class);
        assertTrue(((TextView) eap.findViewById(R.id.ssidTx)).getText().toString().startsWith("EAP-123456"));
        // The two names lead to different screens: EAP-123456 to the join screen, XQ-MODULE to the
        // settings screen.
        joinModule(list, "XQ-MODULE", MoudleSettingActivity.class);
    }

    @Test
    public void scannedCodeJoinsItsEapModule() {
        phoneWifi("EAP-654321", "XQ-MODULE");
        Activity entrance = wifiEntrance();
        click(entrance, R.id.scanBtn);
        Activity scan = next(entrance, WifiScanData.class);
        // The scan screen starts the capture screen for a result as soon as it opens.
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(WifiScan.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(49374, capture.requestCode);

        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "XQW000000001654321V2"));
        assertEquals("XQW000000001654321", ((TextView) scan.findViewById(R.id.xulie)).getText().toString());
        assertEquals("EAP-654321", ((TextView) scan.findViewById(R.id.wifi_ssid)).getText().toString());
        EapConnectActivity eap = next(scan, EapConnectActivity.class);
        assertEquals("EAP-654321", eap.getIntent().getStringExtra("SSID"));
    }

    @Test
    public void scanNeedsLocationAndPermissionAndOnlyOpenNetworksAreModules() {
        // None of these networks is open, so the list shows the noh_device message.
        phoneWifi("HomeNet|[WPA2-PSK-CCMP][ESS]", "Cafe|[WEP][ESS]", "Office|[RSN-SAE][ESS]");
        Activity entrance = wifiEntrance();
        click(entrance, R.id.wifi_list_btn);
        Activity list = next(entrance, WifiListActivity.class);
        TextView msg = list.findViewById(R.id.tvMsg);
        waitUntil(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.noh_device), msg.getText().toString());

        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        // Clearing the message shows that the refused refresh writes noh_device again.
        msg.setText("");
        click(list, R.id.ivRefresh);
        assertEquals(list.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());
        assertEquals(list.getString(R.string.noh_device), msg.getText().toString());

        shadowOf(location).setLocationEnabled(true);
        // With coarse location denied, the refresh asks for permission, and answering with denials
        // gives the loc_wifi toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(list, R.id.ivRefresh);
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals(list.getString(R.string.loc_wifi), ShadowToast.getTextOfLatestToast());

        // The new scan is set before the grant, so the scan the grant starts finds the EAP module.
        phoneWifi("EAP-123456");
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        joinModule(list, "EAP-123456", EapConnectActivity.class);
    }

    @Test
    public void approximateLocationAloneIsAskedForPreciseBeforeAScan() {
        phoneWifi("EAP-123456");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity entrance = wifiEntrance();
        click(entrance, R.id.wifi_list_btn);
        Activity list = next(entrance, WifiListActivity.class);
        // Opening the list with only approximate location must request ACCESS_FINE_LOCATION.
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertNotNull(asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void cancelledOrUnseenCodeJoinsNothing() {
        phoneWifi();
        Activity entrance = wifiEntrance();
        click(entrance, R.id.scanBtn);
        Activity scan = next(entrance, WifiScanData.class);
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        // A cancelled capture changes nothing.
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // a code shorter than a module's 18-character serial
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "XQW0000001"));
        assertEquals("", ((TextView) scan.findViewById(R.id.wifi_ssid)).getText().toString());

        // This serial is long enough, but the phone sees no "EAP-654321", and after eleven seconds
        // of main-looper time the screen reports no signal for it.
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "XQW000000001654321"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("EAP-654321没有信号", ShadowToast.getTextOfLatestToast());
        // the capture screen is still the last one started
        assertEquals(WifiScan.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }
}
