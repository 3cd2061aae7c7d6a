package com.jaltarex.xinqiv2.wifi.wifitools;

import com.jaltarex.xinqiv2.wifi.bean.FrameBean;

import java.util.List;

/**
 * Description 模组配网回调：WifiHelper 与 SocketListen 的结果，都在主线程回调
 */
public interface WifiHelperImp {

    /**
     * WifiHelper.startScan(): every network the phone sees (the home network choice).
     */
    void onScanWifi(List<String> wifiNames);

    /**
     * WifiHelper.startScan(int): the module access points the phone sees.
     */
    void deviceList(List<String> wifiNames);

    /**
     * WifiHelper.connect(ssid): whether the phone joined that network, and its name.
     */
    void onWificonn(boolean isConn, String currentWifiSSID);

    /**
     * SocketListen: whether the socket to the module is up; msg is its address or the reason.
     */
    void onScoketConn(boolean isConn, String msg);

    /**
     * SocketListen: one frame from the module, msgType 6001, 6002 or 6003.
     */
    void fromData(FrameBean frameBean, int msgType);

    /**
     * SocketListen: the socket failed (code 1: no connection, 2: connection lost).
     */
    void onFailure(int code, String msg);
}
