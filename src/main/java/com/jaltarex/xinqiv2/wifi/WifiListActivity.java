/*
 * Lists nearby devices found by a WifiHelper scan and joins the one the user taps. Scanning starts
 * as soon as the callback is built, but only when the location permissions are granted and a
 * location provider is on; otherwise it asks for the permissions or shows the no-device message.
 * deviceList fills the RecyclerView, and a row tap calls connect for that name. A successful join
 * opens EapConnectActivity for an SSID containing "EAP", or MoudleSettingActivity for any other
 * SSID.
 */
package com.jaltarex.xinqiv2.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.utils.Utils;
import com.jaltarex.xinqiv2.widgets.ProgressDialogManager;
import com.jaltarex.xinqiv2.wifi.bean.FrameBean;
import com.jaltarex.xinqiv2.wifi.wifitools.SocketListen;
import com.jaltarex.xinqiv2.wifi.wifitools.WifiHelper;
import com.jaltarex.xinqiv2.wifi.wifitools.WifiHelperImp;

import java.util.List;

/**
 * Description wifi扫描界面
 */
public class WifiListActivity extends BaseActivity{

    private TextView tv_title;
    private TextView tvMsg;
    private ImageView iv_titlebar_left,ivRefresh;
    private RecyclerView recWifiList;
    private WifiHelper mWifiHelper;
    private WifiListAdapter mWifiListAdapter;
    private SocketListen scoketListen=null;
    /**
     * Last list from deviceList; row taps index into it, so it must match the data given to the
     * adapter.
     */
    private List<String> wifiNameList;
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Request code sent with the location permission request in scan().
     */
    private final static int WIFI_LOCATION = 50005;
    /**
     * Spinner shown while a scan runs; it is hidden once a list, a failure or a blocked scan is
     * reported.
     */
    private ProgressBar pbWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        // initView must run before wifiHelper(), whose scan() call already uses pbWait and tvMsg;
        // initData must run before initListener, which sets the row listener on the adapter that
        // initData creates.
        initView();
        initData();
        wifiHelper();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WifiHelper created in wifiHelper().
        mWifiHelper.destroy();
    }

    private void initView() {
        // Created here so it exists before scan() or any callback can use it.
        mProgressDialogManager = new ProgressDialogManager(mContext);
        tv_title=findViewById(R.id.tv_title);
        tvMsg=findViewById(R.id.tvMsg);
        iv_titlebar_left=findViewById(R.id.iv_titlebar_left);
        ivRefresh=findViewById(R.id.ivRefresh);
        recWifiList=findViewById(R.id.recWifiList);
        pbWait=findViewById(R.id.pbWait);
    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.device_list));

        mWifiListAdapter = new WifiListAdapter(mContext);
        recWifiList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recWifiList.setAdapter(mWifiListAdapter);
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied in place and handed back to the adapter, so the old rows
                // vanish before the new scan; if there was no earlier scan, null is passed.
                if (wifiNameList!=null){
                    wifiNameList.clear();
                }
                mWifiListAdapter.setData(wifiNameList);
                mWifiListAdapter.notifyDataSetChanged();
                scan();
            }
        });

        mWifiListAdapter.setListOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int position, BaseBean data) {

            }

            @Override
            public void onClick(View view, int position) {
                // position indexes wifiNameList, so the adapter rows must come from that same
                // list.
                Log.e("wifiName",wifiNameList.get(position));
                mProgressDialogManager.show();
                // The progress dialog stays up until onWificonn or onFailure dismisses it.
                mWifiHelper.connect(wifiNameList.get(position));
            }
        });
    }

    private void wifiHelper() {
        // Builds this screen's callback and its WifiHelper, then starts the first scan; only
        // onWificonn, onFailure and deviceList take any action.
        WifiHelperImp helperImp = new WifiHelperImp() {
            @Override
            public void onScanWifi(List<String> wifiNames) {

            }

            @Override
            public void onScoketConn(boolean isConn, String msg) {

            }

            @Override
            public void onWificonn(final boolean isConn, final String currentWifiSSID) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialogManager.dismiss();
                        if (isConn){
                            // The SSID goes along as the "SSID" extra; a failed join only closes
                            // the progress dialog.
                            if (currentWifiSSID.contains("EAP")) {
                                Intent intent = new Intent(mContext, EapConnectActivity.class);
                                intent.putExtra("SSID", currentWifiSSID);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(mContext,MoudleSettingActivity.class));
                            }
                        }
                    }
                });
            }

            @Override
            public void fromData(FrameBean frameBean, int msgType) {

            }

            @Override
            public void onFailure(int code, final String msg) {
                // Logs with the message as the tag, then shows the red_fail text followed by the
                // message in place of the spinner.
                Log.e(msg,""+code);
                pbWait.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(Utils.getString(R.string.red_fail) + msg);
                mProgressDialogManager.dismiss();
            }

            @Override
            public void deviceList(final List<String> wifiNames) {
                // Stored before the UI post, so a row tap reads the same list the adapter shows.
                wifiNameList=wifiNames;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null and an empty list both count as no device found.
                        if (wifiNames==null||wifiNames.isEmpty()){
                            pbWait.setVisibility(View.GONE);
                            tvMsg.setVisibility(View.VISIBLE);
                            tvMsg.setText(Utils.getString(R.string.noh_device));
                        }else{
                            mWifiListAdapter.setData(wifiNameList);
                            mWifiListAdapter.notifyDataSetChanged();
                            pbWait.setVisibility(View.GONE);
                            tvMsg.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        };
        mWifiHelper = new WifiHelper(mContext,helperImp);
        scan();
    }

    /**
     * 开始扫描
     */
    private void scan() {
        if (isOpenPermission()) {
            if (isEnableLocation()) {
                // Starts the scan with the argument 10001; results come back through deviceList or
                // onFailure.
                mWifiHelper.startScan(10001);
                pbWait.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.INVISIBLE);
            } else {
                // Location services are off, so the user is told and the no-device message is
                // shown instead of scanning.
                showLong(getString(R.string.no_location));
                pbWait.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(Utils.getString(R.string.noh_device));
            }
        }else{
            // Asks for both location permissions; if both are granted, onRequestPermissionsResult
            // runs scan() again.
            ActivityCompat.requestPermissions(WifiListActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, WIFI_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code reaches this test; the first two entries must both be granted, and a
        // shorter or denied result shows the no-device message.
        if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            //扫描附近Wifi
            scan();
        } else {
            //请打开定位权限
            showLong(Utils.getString(R.string.loc_wifi));
            pbWait.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(Utils.getString(R.string.noh_device));
        }
    }

    /**
     * 判断是否开启定位权限
     */
    private boolean isOpenPermission() {
        // Both location permissions that scan() requests, and CHANGE_WIFI_STATE, must be granted for
        // a scan to start.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否启用定位服务
     */
    private boolean isEnableLocation() {
        // Up to KITKAT the provider check is skipped and scanning may go ahead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return true;
        }

        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider on is enough, so GPS off with network on returns true.
        return gps | network;
    }
}
