package com.jaltarex.xinqiv2.wifi.bean;

/**
 * Body of the module's staset.cgi: the home network it is to join, sent by Gson as
 * {"ssid":"..","pwd":".."}.
 */
public class ConnectIDAndPwd {

    private String ssid;
    private String pwd;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
