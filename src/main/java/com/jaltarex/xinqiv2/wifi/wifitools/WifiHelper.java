package com.jaltarex.xinqiv2.wifi.wifitools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 手机 wifi 扫描与连接（WifiManager 旧接口），结果都在主线程回调 WifiHelperImp
 * <p>
 * startScan() reports onScanWifi with every network in view; startScan(int) reports deviceList
 * with the module access points in view: the open networks, since connect() joins without a
 * password ("EAP-*" modules and the socket modules alike). A scan is reported once: when the
 * scan results arrive, at once if the phone refuses to scan (then with the results it already
 * has), or when the wait runs out.
 * <p>
 * connect(ssid) joins that open network and reports onWificonn for that call only: true once the
 * phone is on it with an address, false if it can't be added or not joined within CONNECT_WAIT.
 */
public class WifiHelper {

    private static final int SCAN_WAIT = 10000;
    private static final int CONNECT_WAIT = 20000;
    private static final int SCAN_NONE = 0;
    private static final int SCAN_WIFI = 1;
    private static final int SCAN_DEVICE = 2;

    private Context mContext;
    private WifiHelperImp mWifiHelperImp;
    private WifiManager mWifiManager;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Which list the pending scan reports (SCAN_NONE: no scan pending).
     */
    private int mScanFor = SCAN_NONE;
    /**
     * The network connect() is joining, null when none.
     */
    private String mConnectSSID;
    private boolean mRegistered;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                reportScan();
            } else {
                checkConnected();
            }
        }
    };

    private Runnable mScanEnd = new Runnable() {
        @Override
        public void run() {
            reportScan();
        }
    };

    private Runnable mConnectCheck = new Runnable() {
        @Override
        public void run() {
            checkConnected();
        }
    };

    private Runnable mConnectFail = new Runnable() {
        @Override
        public void run() {
            reportConn(false);
        }
    };

    public WifiHelper(Context context, WifiHelperImp wifiHelperImp) {
        mContext = context.getApplicationContext();
        mWifiHelperImp = wifiHelperImp;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 扫描附近wifi，回调 onScanWifi
     */
    public void startScan() {
        scan(SCAN_WIFI, SCAN_WAIT);
    }

    /**
     * 扫描模组热点，回调 deviceList
     *
     * @param waitMs the longest wait for fresh scan results, in ms
     */
    public void startScan(int waitMs) {
        scan(SCAN_DEVICE, waitMs);
    }

    /**
     * 连接无密码的 wifi（模组热点），回调 onWificonn
     */
    public void connect(String ssid) {
        mConnectSSID = ssid;
        mHandler.removeCallbacks(mConnectFail);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int netId = mWifiManager.addNetwork(config);
        if (netId == -1 || !mWifiManager.enableNetwork(netId, true)) {
            mHandler.post(mConnectFail);
            return;
        }
        mWifiManager.reconnect();
        listen();
        mHandler.post(mConnectCheck);
        mHandler.postDelayed(mConnectFail, CONNECT_WAIT);
    }

    public void destroy() {
        mScanFor = SCAN_NONE;
        mConnectSSID = null;
        mHandler.removeCallbacksAndMessages(null);
        idle();
    }

    private void scan(int scanFor, int waitMs) {
        mScanFor = scanFor;
        listen();
        mHandler.removeCallbacks(mScanEnd);
        if (mWifiManager.startScan()) {
            mHandler.postDelayed(mScanEnd, waitMs);
        } else {
            mHandler.post(mScanEnd);
        }
    }

    private void reportScan() {
        if (mScanFor == SCAN_NONE) {
            return;
        }
        boolean device = mScanFor == SCAN_DEVICE;
        mScanFor = SCAN_NONE;
        mHandler.removeCallbacks(mScanEnd);
        idle();
        List<String> names = new ArrayList<>();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                boolean open = !caps.contains("WEP") && !caps.contains("WPA") && !caps.contains("RSN");
                if (!TextUtils.isEmpty(result.SSID) && !names.contains(result.SSID) && (open || !device)) {
                    names.add(result.SSID);
                }
            }
        }
        if (device) {
            mWifiHelperImp.deviceList(names);
        } else {
            mWifiHelperImp.onScanWifi(names);
        }
    }

    private void checkConnected() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (mConnectSSID != null && info != null && info.getIpAddress() != 0
                && mConnectSSID.equals(info.getSSID().replace("\"", ""))) {
            reportConn(true);
        }
    }

    private void reportConn(boolean isConn) {
        if (mConnectSSID == null) {
            return;
        }
        String ssid = mConnectSSID;
        mConnectSSID = null;
        mHandler.removeCallbacks(mConnectFail);
        idle();
        mWifiHelperImp.onWificonn(isConn, ssid);
    }

    /**
     * Listens for scan results and network changes while a scan or a connect is pending.
     */
    private void listen() {
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
    }

    private void idle() {
        if (mRegistered && mScanFor == SCAN_NONE && mConnectSSID == null) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
