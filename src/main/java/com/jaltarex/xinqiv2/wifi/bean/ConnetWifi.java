/*
 * Holds one public status string, with no default beyond null.
 */
package com.jaltarex.xinqiv2.wifi.bean;

public class ConnetWifi {
    public String status;
}
