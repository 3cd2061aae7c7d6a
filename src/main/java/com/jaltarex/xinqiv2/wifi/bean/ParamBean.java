/*
 * Mutable bean for one set of settings: Wi-Fi SSID and password, serverAddr and serverPort, devSN
 * and snPwd, linkMode and modeType, and two meter type and ID pairs. Every setter stores its value
 * unchanged except setServerPort, which masks it.
 */
package com.jaltarex.xinqiv2.wifi.bean;

public class ParamBean {
  /**
   * wifiSSID, wifiPwd and both meter IDs start as empty strings, while serverAddr, devSN and snPwd
   * start as null, so a bean from the no-argument constructor can return either.
   */
  private String wifiSSID = "";
  private String wifiPwd = "";
  private String serverAddr;
  private int serverPort;
  private String devSN;
  private String snPwd;
  private int linkMode;
  private int modeType;

  private int meter1Type;
  private String meter1ID ="";
  private int meter2Type;
  private String meter2ID ="";

  public ParamBean(){
  };
  /**
   * Assigns every argument as given, so null strings replace the empty defaults, and stores
   * serverPort without the 16-bit mask that setServerPort applies.
   */
  public ParamBean(String wifiSSID, String wifiPwd, String serverAddr, int serverPort,
                   String devSN, String snPwd, int linkMode, int modeType, int meter1Type,
                   String meter1id, int meter2Type, String meter2id) {
    this.wifiSSID = wifiSSID;
    this.wifiPwd = wifiPwd;
    this.serverAddr = serverAddr;
    this.serverPort = serverPort;
    this.devSN = devSN;
    this.snPwd = snPwd;
    this.linkMode = linkMode;
    this.modeType = modeType;
    this.meter1Type = meter1Type;
    this.meter1ID = meter1id;
    this.meter2Type = meter2Type;
    this.meter2ID = meter2id;

  }

  public String getWifiSSID() {
    return wifiSSID;
  }

  public void setWifiSSID(String wifiSSID) {
    this.wifiSSID = wifiSSID;
  }

  public String getWifiPwd() {
    return wifiPwd;
  }

  public void setWifiPwd(String wifiPwd) {
    this.wifiPwd = wifiPwd;
  }

  public String getServerAddr() {
    return serverAddr;
  }

  public void setServerAddr(String serverAddr) {
    this.serverAddr = serverAddr;
  }

  public int getServerPort() {
    return serverPort;
  }

  public void setServerPort(int serverPort) {
    // Keeps only the low 16 bits, so a port set here lies in 0..65535: 8080 stays 8080, 70000
    // becomes 4464 and -1 becomes 65535.
    this.serverPort = serverPort&0xFFFF;
  }

  public String getDevSN() {
    return devSN;
  }

  public void setDevSN(String devSN) {
    this.devSN = devSN;
  }

  public String getSnPwd() {
    return snPwd;
  }

  public void setSnPwd(String snPwd) {
    this.snPwd = snPwd;
  }

  public int getLinkMode() {
    return linkMode;
  }

  public void setLinkMode(int linkMode) {
    this.linkMode = linkMode;
  }

  public int getModeType() {
    return modeType;
  }

  public void setModeType(int modeType) {
    this.modeType = modeType;
  }

  public int getMeter1Type() {
    return meter1Type;
  }

  public void setMeter1Type(int meter1Type) {
    this.meter1Type = meter1Type;
  }

  public String getMeter1ID() {
    return meter1ID;
  }

  public void setMeter1ID(String meter1id) {
    this.meter1ID = meter1id;
  }

  public int getMeter2Type() {
    return meter2Type;
  }

  public void setMeter2Type(int meter2Type) {
    this.meter2Type = meter2Type;
  }

  public String getMeter2ID() {
    return meter2ID;
  }

  /**
   * Like the other string setters, this accepts null in place of the empty default.
   */
  public void setMeter2ID(String meter2id) {
    this.meter2ID = meter2id;
  }
}
