/*
 * Holds a connection state string and an SSID as public fields.
 */
package com.jaltarex.xinqiv2.wifi.bean;

public class WifiConnect {

    public String state;
    public String ssid;
}
