/*
 * Lists the Wi-Fi networks a device sees so the user can pick one. On creation it derives the
 * device address as the .1 host of the phone's current subnet, asks that address for /wifiscan.cgi
 * over OkHttp, parses the JSON into SSIDs and shows them in a RecyclerView. Tapping a row returns
 * that SSID in the result Intent with code 1 and finishes. The refresh icon clears the list and
 * scans again. wifiNameList is shared by the network callback, which fills it, and the adapter,
 * which displays it.
 */
package com.jaltarex.xinqiv2.wifi;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.wifi.bean.WifiList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectDevices extends BaseActivity implements View.OnClickListener{

    String ip;
    private RecyclerView recWifiList;
    private WifiListAdapter mWifiListAdapter;
    private TextView textView;
    private ImageView ivRefresh;
    private ImageView leftTitle;
    /**
     * Filled on the OkHttp callback thread and handed to the adapter on the UI thread; click
     * positions index into it.
     */
    private List<String> wifiNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_ssid_select);
        // init must run first: it finds the views that initData configures and sets ip, which
        // connctWifi puts in its URL.
        init();

        initData();
        connctWifi();

    }

    private void initData() {
        textView.setText(R.string.setwifi_title_name);
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.setImageResource(R.drawable.refresh);
        ivRefresh.setOnClickListener(this);
        leftTitle.setOnClickListener(this);
        // Replaces the adapter created in init, so the click listener and layout manager attach to
        // the adapter the list actually uses.
        mWifiListAdapter = new WifiListAdapter(mContext);
        recWifiList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recWifiList.setAdapter(mWifiListAdapter);
        mWifiListAdapter.setListOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int postion) {
                // The position indexes wifiNameList, which the adapter received via setData, so
                // each row maps to the right name.
                setResult(1,new Intent().putExtra("",wifiNameList.get(postion)));
                finish();
            }

            @Override
            public void onClick(View view, int position, BaseBean bean) {

            }
        });

    }

    // 设备地址：当前网段的 .1
    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                1;
    }

    private void init() {
        wifiNameList = new ArrayList<>();
        recWifiList =  findViewById(R.id.wifilistssid);
        textView = findViewById(R.id.tv_title);
        ivRefresh = findViewById(R.id.iv_titlebar_right);
        leftTitle = findViewById(R.id.iv_titlebar_left);
        mWifiListAdapter = new WifiListAdapter(mContext);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // With no Wi-Fi connection the address is 0, so ip becomes 0.0.0.1.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        ip = intToIp(ipAddress);
        Log.e("",ip);
    }

    private void connctWifi() {
        OkHttpClient okHttpClient =  new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://"+ip+"/wifiscan.cgi")
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

                Log.e("erro",e.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // Cleared before parsing so a new scan never appends to the names from an
                    // earlier one.
                    wifiNameList.clear();
                    String data = response.body().string();
                    Gson gson = new Gson();
                    WifiList wifiList = null;
                    try {
                        wifiList = gson.fromJson(data, WifiList.class);
                    } catch (JsonSyntaxException ignored) {
                    }
                    // An empty body parses to null, one that is not JSON throws, one without "ap" has none: no list.
                    if (wifiList == null || wifiList.ap == null) {
                        return;
                    }
                    for (int i = 0; i < wifiList.ap.size(); i++){
                        wifiNameList.add(wifiList.ap.get(i).ssid);
                    }
                    // The OkHttp callback runs off the main thread, and the adapter may only be
                    // touched on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWifiListAdapter.setData(wifiNameList);
                            mWifiListAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.iv_titlebar_right:
                // Clearing first empties the screen while the new scan runs, since connctWifi
                // answers asynchronously.
                wifiNameList.clear();
                mWifiListAdapter.notifyDataSetChanged();
                connctWifi();
                break;
            default:
                break;
        }
    }
}
