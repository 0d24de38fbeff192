/*
 * Reads device identifiers through the application context kept by AppContext. Each getter turns
 * null into "", and each getter except the serial also turns any exception into "". If AppContext
 * was never initialised, AppContext.get() returns null, and those getters return "" through their
 * catch.
 */
package com.galreria.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers read through Android; "" where one cannot be read.
 */
public class DeviceIds {

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing permission or a null manager ends in the catch, which returns "".
            return orEmpty(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            return orEmpty(Settings.Secure.getString(AppContext.get().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) AppContext.get().getSystemService(Context.WIFI_SERVICE);
            return orEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        // Build.SERIAL is a static field, so reading it needs neither a context nor a catch.
        return orEmpty(Build.SERIAL);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
