/*
 * Collects the app's version, package name and distribution channel from the package manager, plus
 * the device model, OS version and several hardware identifiers, into two static holders that init
 * fills. The channel checks give a real answer only after init has run; until then config is null
 * and each check returns true. A random per-install id is read from preferences, and is created
 * and stored only when absent, so later launches reuse it.
 */
package com.galreria.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galreria.util.DeviceIds;
import com.galreria.util.Prefs;
import com.galreria.util.StringUtils;

import java.util.UUID;

public class AppInfoManager {

    private static AppConfig config;
    private static DeviceInfo device;

    public static void init(Context context) {
        config = new AppConfig();
        String versionName;
        int versionCode;
        // Any exception in this block resets both version values to the same fixed fallbacks used
        // when getPackageInfo returns null. That includes an exception raised while reading the
        // channel from the manifest metadata.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            } else {
                versionName = "2.6.0";
                versionCode = 10;
            }
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            config.channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "2.6.0";
            versionCode = 10;
        }
        config.versionCode = versionCode;
        config.versionName = versionName;
        config.packageName = context.getPackageName();
        device = new DeviceInfo();
        device.osVersion = Build.VERSION.RELEASE;
        device.sdkInt = Build.VERSION.SDK_INT;
        device.model = Build.MODEL;
        device.manufacturer = Build.MANUFACTURER;
        device.imei = DeviceIds.getImei();
        device.androidId = DeviceIds.getAndroidId();
        device.macAddress = DeviceIds.getMacAddress();
        device.serialNumber = DeviceIds.getSerialNumber();
        // The high 64 bits are the IMEI hash, sign-extended to a long. The low 64 bits hold the
        // Android ID hash in their upper half and the serial hash in their lower half. The
        // 0xffffffffL mask keeps a negative serial hash from sign-extending over the upper half,
        // so a hash of -1 becomes 0x00000000ffffffff.
        UUID uuid = new UUID(device.imei.hashCode(), ((long) device.androidId.hashCode() << 32) | (device.serialNumber.hashCode() & 0xffffffffL));
        device.uuid = uuid.toString();
        String installId = Prefs.getString("UUid", null);
        // A null or empty stored value under the "UUid" key triggers a new random UUID, which is
        // saved for later calls.
        if (StringUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            Prefs.putString("UUid", installId);
        }
        device.installId = installId;
    }

    public static boolean isGooglePlay() {
        if (config == null) {
            return true;
        }
        // The match ignores case, and a null channel compares false.
        return "market_gp".equalsIgnoreCase(config.channel);
    }

    public static boolean isYyb() {
        if (config == null) {
            return true;
        }
        return "market_yyb".equalsIgnoreCase(config.channel);
    }

    public static boolean is360() {
        if (config == null) {
            return true;
        }
        return "market_360".equalsIgnoreCase(config.channel);
    }
}
