/*
 * Tests AppInfoManager under Robolectric by editing the package's meta-data and the Android id,
 * running init again and reading back what it set. init takes the channel from the "UMENG_CHANNEL"
 * meta-data entry, and each market check must be on only for its own channel. An install id kept
 * under the "UUid" preference must survive repeated inits.
 */
package com.galreria.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.galreria.util.Prefs;
import com.galreria.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppInfoManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The mutable ApplicationInfo registered with Robolectric's package manager; the next init
     * sees any meta-data changed here.
     */
    private final ApplicationInfo appInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;

    private static void assertChecks(boolean googlePlay, boolean yyb, boolean is360) {
        assertEquals(googlePlay, AppInfoManager.isGooglePlay());
        assertEquals(yyb, AppInfoManager.isYyb());
        assertEquals(is360, AppInfoManager.is360());
    }

    private void initWithChannel(String channel) {
        appInfo.metaData.putString("UMENG_CHANNEL", channel);
        AppInfoManager.init(app);
    }

    @Test
    public void theBuildsChannelIsNoMarketAndEachMarketTurnsOnItsOwnCheck() {
        // Before the test runs init itself, the channel the build carries matches no market.
        assertChecks(false, false, false);
        initWithChannel("market_gp");
        assertChecks(true, false, false);
        // The upper-case value still turns on the YYB check, so the test expects the channel match
        // to ignore case.
        initWithChannel("MARKET_YYB");
        assertChecks(false, true, false);
        initWithChannel("market_360");
        assertChecks(false, false, true);
    }

    @Test
    public void noMetaDataLeavesTheChecksOff() {
        // With no meta-data bundle at all, init must not fail and must leave every check off.
        appInfo.metaData = null;
        AppInfoManager.init(app);
        assertChecks(false, false, false);
    }

    @Test
    public void theInstallIdIsKeptAcrossInits() {
        // The install id is expected to be stored already, before this test calls init itself.
        String installId = Prefs.getString("UUid", null);
        assertFalse(StringUtils.isEmpty(installId));
        AppInfoManager.init(app);
        assertEquals(installId, Prefs.getString("UUid", null));
    }

    private String uuidWithAndroidId(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        AppInfoManager.init(app);
        // device is a private static field, read by reflection to get the uuid that init computed.
        DeviceInfo device = ReflectionHelpers.getStaticField(AppInfoManager.class, "device");
        return device.uuid;
    }

    @Test
    public void theUuidTellsAndroidIdsApartWhenTheSerialsHashIsNegative() {
        // Fixes the serial so that only the Android id differs between the two inits.
        ShadowBuild.setSerial("unknown");
        assertNotEquals(uuidWithAndroidId("a1"), uuidWithAndroidId("b2"));
    }
}
