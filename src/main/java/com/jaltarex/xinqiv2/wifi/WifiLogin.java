/*
 * Entry screen for Wi-Fi communication. It sets the title and sends taps on two entries and the
 * back icon through the single onClick below. One entry opens WifiListActivity for the device
 * list, the other opens WifiScanData, and the back icon closes the screen.
 */
package com.jaltarex.xinqiv2.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.wifi.bean.WifiScanData;

/**
 * Description wifi通讯入口
 */
public class WifiLogin extends BaseActivity implements View.OnClickListener {

    private TextView titleName;
    private LinearLayout wifiList,scan;
    private ImageView titleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_entrance);
        init();
        intiData();
    }

    private void init() {
        titleName = findViewById(R.id.tv_title);
        wifiList = findViewById(R.id.wifi_list_btn);
        scan = findViewById(R.id.scanBtn);
        titleLeft = findViewById(R.id.iv_titlebar_left);
    }

    private void intiData() {
        titleName.setText(R.string.wifi_login_title);
        wifiList.setOnClickListener(this);
        scan.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.wifi_list_btn:
                startActivity(new Intent(mContext,WifiListActivity.class));
                break;
            case R.id.scanBtn:
                startActivity(new Intent(mContext,WifiScanData.class));
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
