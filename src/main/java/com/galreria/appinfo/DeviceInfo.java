/*
 * Plain holder of the device's OS, model and identifier values, with no logic; every field stays
 * null or 0 until something fills it.
 */
package com.galreria.appinfo;

/**
 * The device's info, filled by AppInfoManager.init.
 */
public class DeviceInfo {
    public String osVersion;
    public int sdkInt;
    public String model;
    public String manufacturer;
    public String imei;
    public String androidId;
    public String macAddress;
    public String serialNumber;
    public String uuid;
    public String installId;
}
