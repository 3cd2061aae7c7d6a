/*
 * Holds a count and a list of access points, each an SSID with rssi.
 */
package com.jaltarex.xinqiv2.wifi.bean;

import java.util.List;

public class WifiList {

    public int num;
    public List<ApBean> ap;

    public static class ApBean {
        public String ssid;
        public int rssi;
    }
}
