/*
 * Scans a code with the camera, takes an access point name from the scanned text, and joins that
 * network once a Wi-Fi scan lists it. onCreate starts the capture at once; onActivityResult fills
 * the screen and builds a WifiHelper whose callbacks match each scan list against ssid and, after
 * a connection, open EapConnectActivity or MoudleSettingActivity depending on the network name.
 * scan() first checks permissions and location services, and onRequestPermissionsResult retries it
 * after a grant. The button repeats the match-and-connect against the last list received.
 */
package com.jaltarex.xinqiv2.wifi.bean;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.utils.Utils;
import com.jaltarex.xinqiv2.wifi.EapConnectActivity;
import com.jaltarex.xinqiv2.wifi.MoudleSettingActivity;
import com.jaltarex.xinqiv2.wifi.wifitools.WifiHelper;
import com.jaltarex.xinqiv2.wifi.wifitools.WifiHelperImp;

import java.util.ArrayList;
import java.util.List;

public class WifiScanData extends BaseActivity implements View.OnClickListener {

  /**
   * Null until a scan result of at least 18 characters arrives; before that, comparisons against
   * it fail and the toast text begins with the word null.
   */
  String ssid;
  private TextView titleName;
  private TextView xulie;
  private TextView wifiSsid;
  private Button connect;
  /**
   * Created in wifiHelper() after a scan result; onClick only reaches connect when the list has a
   * match, and only this helper's callback fills the list, so it is set by then.
   */
  private WifiHelper mWifiHelper;
  /**
   * Request code for the location request; onRequestPermissionsResult ignores any other code,
   * including the camera request's 1.
   */
  private static final int WIFI_LOCATION = 50005;
  /**
   * Starts empty so onClick can call size() before any scan; deviceList replaces it with the
   * helper's own list object.
   */
  private List<String> wifiNameList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wifi_scan_data);
    wifiNameList = new ArrayList<>();
    init();
    // Runtime permissions apply above API 22; the camera request is not awaited, so the capture
    // below starts either way.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
      if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 1);
      }
    }
    // WifiScan serves as the capture screen, and its result returns through onActivityResult,
    // where parseActivityResult reads it.
    IntentIntegrator integrator = new IntentIntegrator(mActivity);
    integrator.setBeepEnabled(true);
    integrator.setCaptureActivity(WifiScan.class);
    integrator.initiateScan();
  }

  private void init() {
    titleName = findViewById(R.id.tv_title);
    xulie = findViewById(R.id.xulie);
    wifiSsid = findViewById(R.id.wifi_ssid);
    titleName.setText(R.string.scan_data);
    connect = findViewById(R.id.connect_wifi);
    connect.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    // A cancelled scan gives null contents, and a code shorter than the 18-character serial is no
    // module's: then nothing on the screen changes.
    if (scanResult != null && scanResult.getContents() != null && scanResult.getContents().length() >= 18) {
      // Spaces are removed after cutting, so they count toward the 18.
      xulie.setText(scanResult.getContents().substring(0, 18).replace(" ", ""));
      // the device's access point name is built from the tail of the scanned serial
      ssid = "EAP-" + scanResult.getContents().substring(12, 18).replace(" ", "");
      wifiSsid.setText(ssid);
      wifiHelper();
    }
  }

  private void wifiHelper() {
    // Of these callbacks, only deviceList, onWificonn and onFailure act.
    WifiHelperImp wifiHelperImp = new WifiHelperImp() {
      @Override
      public void deviceList(final List<String> wifiName) {

        // Each new list replaces the old one, and every entry equal to ssid triggers a connect, so
        // a name listed twice calls connect twice.
        wifiNameList = wifiName;
        if (wifiNameList.size() <= 0) {
          Toast.makeText(mContext, ssid + "没有信号", Toast.LENGTH_LONG).show();
        }
        for (int i = 0; i < wifiNameList.size(); i++) {
          if (wifiNameList.get(i).equals(ssid)) {
            mWifiHelper.connect(ssid);
          }
        }
      }

      @Override
      public void fromData(FrameBean frameBean, int state) {
      }

      @Override
      public void onWificonn(final boolean isConn, final String currentWifiSSID) {
        // Posted to the UI thread so the next activity starts from there, whichever thread
        // delivered the callback.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (isConn) {

              // Any connected SSID containing EAP, not only the one built from the scan, opens
              // EapConnectActivity with that SSID; other names open MoudleSettingActivity, and
              // nothing happens when isConn is false.
              if (currentWifiSSID.contains("EAP")) {
                Intent intent = new Intent(mContext, EapConnectActivity.class);
                intent.putExtra("SSID", currentWifiSSID);
                startActivity(intent);
              } else {
                startActivity(new Intent(mContext, MoudleSettingActivity.class));
              }
            }
          }
        });
      }

      @Override
      public void onScanWifi(List<String> listWifiName) {

      }

      @Override
      public void onScoketConn(boolean isConn, String msg) {
      }

      @Override
      public void onFailure(int type, String msg) {
        // Failures are only logged, with msg as the tag and type as the message.
        Log.e(msg, type + "");
      }
    };
    // A fresh helper is built for each accepted scan result, then the Wi-Fi scan starts.
    mWifiHelper = new WifiHelper(mContext, wifiHelperImp);
    scan();
  }

  private void scan() {
    // All three permissions in isOpenPermission and an enabled location provider are required;
    // without permissions only the two location ones are requested, and a grant leads back here.
    if (isOpenPermission()) {
      if (isEnableLocation()) {
        mWifiHelper.startScan(10001);
      } else {
        // With permissions granted but location off, the user is only told; no scan starts and
        // nothing retries.
        showLong(getString(R.string.no_location));
      }
    } else {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION}, WIFI_LOCATION);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode != WIFI_LOCATION) {
      return;
    }
    // Both location results must be granted; a shorter array, as a cancelled request gives, counts
    // as refused.
    if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
      scan();
    } else {
      showLong(Utils.getString(R.string.loc_wifi));
    }
  }

  private boolean isOpenPermission() {
    return ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat
        .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat
        .checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
  }

  private boolean isEnableLocation() {
    // Up to API 19 no location check applies; later, either the GPS or the network provider being
    // on is enough.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      return true;
    } else {
      LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      return gps || network;
    }
  }

  @Override
  public void onClick(View v) {
    // Same match-and-connect as deviceList, run on the last list received; before any list arrives
    // it is empty and only the toast shows.
    if (wifiNameList.size() <= 0) {
      Toast.makeText(mContext, ssid + "没有信号", Toast.LENGTH_LONG).show();
    }
    for (int i = 0; i < wifiNameList.size(); i++) {
      if (wifiNameList.get(i).equals(ssid)) {
        mWifiHelper.connect(ssid);
      }
    }
  }
}
