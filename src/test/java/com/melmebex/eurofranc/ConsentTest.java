/*
 * Launches the main activity under a chosen default time zone and checks the consent flow. The
 * checks cover whether a non-cancelable dialog appears, which answer is clicked, the newest log
 * line under the "AdView" tag with its npa suffix, and the two booleans kept in the
 * "localPreferences" preferences. The default zone is JVM-wide, so it is captured per test
 * instance and put back after each test. The banner test changes the Robolectric screen qualifiers
 * and relaunches. consentRegionChecks calls showCookieHint directly while it changes telephony
 * values and the zone.
 */
package com.melmebex.eurofranc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;
import java.util.TimeZone;

/** The consent dialog, the banner request it lets out, and the banner's size. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * JUnit builds a new instance for each test, so this holds the zone from before that test
     * changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a test's zone would leak into later tests, which would then see or miss
        // the dialog.
        TimeZone.setDefault(zone);
    }

    private MainActivity startIn(String zoneId) throws Exception {
        // Set before launching because the zone decides at start whether the dialog appears: Paris
        // and Los Angeles ask, New York does not.
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
        return Launch.start();
    }

    /** The AdView stand-in's line for the last request that went out, or null for none. */
    private static String lastRequest() {
        List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("AdView");
        // Only the newest entry counts, since each relaunch or answer can add another line. Null
        // means nothing was logged yet, which lets a test prove no request went out before an
        // answer.
        return requests.isEmpty() ? null : requests.get(requests.size() - 1).msg;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
    }

    private static void answer(int button) {
        // Always acts on the most recent dialog, so a relaunch that shows a new one is the one
        // answered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs work posted by the click, such as the request, before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertBanner(int unit, String size) {
        String id = RuntimeEnvironment.getApplication().getString(unit);
        // The space after the id and after the size keeps an id or size from matching a longer one
        // that starts with it. For example, "size=BANNER " cannot match "size=LARGE_BANNER ".
        assertTrue(lastRequest().contains("unit=" + id + " size=" + size + " "));
    }

    @Test
    public void firstStartInTheRegionAsksAndAcceptLoadsAPersonalizedRequest() throws Exception {
        startIn("Europe/Paris");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be dismissed without pressing one of its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Decline", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // No request goes out while the question is open.
        assertNull(lastRequest());

        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(lastRequest().endsWith(" npa=null"));
        // The default passed is true, so reading false proves both values were written on accept.
        assertFalse(prefs().getBoolean("isFirstRun", true));
        assertFalse(prefs().getBoolean("restricted", true));
    }

    @Test
    public void inLosAngelesDeclineLoadsANonPersonalizedRequest() throws Exception {
        startIn("America/Los_Angeles");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Decline", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(lastRequest().endsWith(" npa=1"));
        // The default here is false, so true proves the decline was stored.
        assertTrue(prefs().getBoolean("restricted", false));
    }

    @Test
    public void aLaterStartLoadsTheKeptKindWithoutAsking() throws Exception {
        // Simulates an earlier run that declined; it is written before launch so startup reads it.
        prefs().edit().putBoolean("isFirstRun", false).putBoolean("restricted", true).apply();
        startIn("Europe/Paris");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(lastRequest().endsWith(" npa=1"));
    }

    @Test
    public void outsideTheRegionThereIsNoDialogAndAPersonalizedRequest() throws Exception {
        startIn("America/New_York");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(lastRequest().endsWith(" npa=null"));
    }

    @Test
    public void bannerSizeFollowsTheScreen() throws Exception {
        // The default qualifiers give the small banner with the plain unit id.
        startIn("America/New_York");
        assertBanner(R.string.admobid, "BANNER");
        // At 360dp wide the large banner and its own unit id are expected after a fresh launch.
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        Launch.start();
        assertBanner(R.string.admobid_large, "LARGE_BANNER");
        // At 600dp wide the medium rectangle is expected.
        RuntimeEnvironment.setQualifiers("w600dp-h960dp");
        Launch.start();
        assertBanner(R.string.admobid_mpu, "MEDIUM_RECTANGLE");
    }

    @Test
    public void consentRegionChecks() throws Exception {
        MainActivity activity = startIn("America/New_York");
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimCountryIso("us");
        phone.setNetworkCountryIso("us");
        // Each later case changes one input from this all-negative baseline.
        assertFalse("none", activity.showCookieHint());

        phone.setSimCountryIso("fr");
        assertTrue("EU SIM", activity.showCookieHint());
        // Put back so the next case shows the network country alone.
        phone.setSimCountryIso("us");

        phone.setNetworkCountryIso("de");
        assertTrue("EU network", activity.showCookieHint());
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // With a CDMA phone type the network country no longer counts, although it is still "de".
        assertFalse("network skipped on CDMA", activity.showCookieHint());
        // Reset so the zone cases below are not lifted by the network value.
        phone.setNetworkCountryIso("us");

        // The zone is switched after launch; showCookieHint reads it on each call.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        assertTrue("euro zone", activity.showCookieHint());
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertTrue("short zone id", activity.showCookieHint());
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        assertTrue("Los Angeles", activity.showCookieHint());
    }
}
