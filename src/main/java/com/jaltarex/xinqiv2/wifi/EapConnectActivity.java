/*
 * Sends Wi-Fi credentials to a device reached at the .1 address of the phone's current subnet. On
 * creation it reads the current SSID from the Intent, asks the device's /stainfo.cgi which network
 * it is on, and appends that to the label. The network field opens ConnectDevices for a choice,
 * and the result fills the field. The connect button posts the chosen SSID and typed password as
 * JSON to /staset.cgi. A matching status in the reply goes through the Handler, which updates the
 * label and shows a success toast.
 */
package com.jaltarex.xinqiv2.wifi;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.wifi.bean.ConnectCallBack;
import com.jaltarex.xinqiv2.wifi.bean.ConnectIDAndPwd;
import com.jaltarex.xinqiv2.wifi.bean.ConnetWifi;
import com.jaltarex.xinqiv2.wifi.bean.WifiConnect;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EapConnectActivity extends BaseActivity implements View.OnClickListener {

    private TextView ssid;
    private TextView wifiList;
    private EditText pasword;
    private Button connct;

    /**
     * The SSID passed in by the starting Activity under the SSID extra; it begins the label every
     * time the label is rewritten.
     */
    private String currentWifiSSID;
    String ip;
    OkHttpClient okHttpClient;
    private TextView titleName;
    private ImageView titleLeft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_eap_connect);
        // init must come before httpGetDevice, which needs ip and the ssid view, and before
        // initData, which needs the views.
        init();

        httpGetDevice();

        initData();

    }
/*
* 获取当前连接的wifi ssid
* */
    private void init() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        ip = intToIp(ipAddress);

        currentWifiSSID = getIntent().getStringExtra("SSID");
        ssid = findViewById(R.id.ssidTx);
        ssid.setText(currentWifiSSID);
        wifiList = findViewById(R.id.wifisd);
        pasword = findViewById(R.id.pasword);
        connct = findViewById(R.id.connectBtn);
        titleName = findViewById(R.id.tv_title);
        titleLeft = findViewById(R.id.iv_titlebar_left);
        titleName.setText(R.string.setWifi);
    }
    /*
 * 由当前wifi ip得出设备地址（网段 .1）
 * */
    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                1;
    }

    private String intToIpGo(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);

    }

    private void initData() {
        wifiList.setOnClickListener(this);
        connct.setOnClickListener(this);
        titleLeft.setOnClickListener(this);


    }

    private void httpGetDevice() {
        okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://" + ip + "/stainfo.cgi")
                .get()
                .build();

        Call call = okHttpClient.newCall(request);
        // Asynchronous: the label first shows only currentWifiSSID and gains the device's network
        // when this reply arrives; a failure leaves the label as it is.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    String data = response.body().string();
                    Gson gson = new Gson();
                    WifiConnect wifiConnect = null;
                    try {
                        wifiConnect = gson.fromJson(data, WifiConnect.class);
                    } catch (JsonSyntaxException ignored) {
                    }
                    // An empty body parses to null, one that is not JSON throws: the label stays, as on a failed call.
                    if (wifiConnect == null) {
                        return;
                    }
                    // Built on the callback thread; only the setText has to run on the UI thread.
                    final String wifiNames = getString(R.string.to_connect_form) + wifiConnect.ssid;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ssid.setText(currentWifiSSID + wifiNames);
                        }
                    });

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifisd:
                // Opens the network list; the SSID chosen there comes back through
                // onActivityResult.
                startActivityForResult(new Intent(mContext, ConnectDevices.class), 1);
                break;
            case R.id.connectBtn:
                connctWifi();
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving ConnectDevices by the title button or the back key sets no result Intent, so
        // data is null and the field keeps its text.
        if (data != null) {
            String wifistring = data.getStringExtra("");
            wifiList.setText(wifistring);
        }
    }

    /*
     * 将设备连接wifi
     * */
    private void connctWifi() {
        okHttpClient = new OkHttpClient();

        ConnectIDAndPwd connectIDAndPwd = new ConnectIDAndPwd();
        // The field contents are sent as they are; an empty SSID or password is still posted.
        connectIDAndPwd.setSsid(wifiList.getText().toString());
        connectIDAndPwd.setPwd(pasword.getText().toString());

        Log.e("URL", "http://" + ip + "/staset.cgi");

        OkHttpUtils
                .postString()
                .url("http://" + ip + "/staset.cgi")
                .content(new Gson().toJson(connectIDAndPwd))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ConnectCallBack() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, R.string.shibai, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ConnetWifi connetWifi = null;
                        try {
                            connetWifi = gson.fromJson(response, ConnetWifi.class);
                        } catch (JsonSyntaxException ignored) {
                        }
                        // An empty body parses to null, one that is not JSON throws: neither is a success.
                        if (connetWifi == null) {
                            return;
                        }
                        Log.e("", connetWifi.status);
                        // Only a status equal to the expected value counts as success; any other
                        // status leaves the screen unchanged.
                        if (connetWifi.status.equals("")) {
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Created on the main thread along with the Activity, so handleMessage runs there and may
     * touch views; what 0 marks a successful connect.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Shows the network just sent, read from the field when the message is handled
                // rather than from the reply.
                final String wifiNames = getString(R.string.to_connect_form) + wifiList.getText().toString();
                ssid.setText(currentWifiSSID + wifiNames);
                Toast.makeText(mContext, R.string.connect_ok, Toast.LENGTH_LONG).show();
            }


        }
    };
}
