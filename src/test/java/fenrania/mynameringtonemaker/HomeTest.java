/*
 * Drives Neev_HomeActivity through its buttons and checks where each tap leads by the intents it
 * starts. setUp builds a fresh Home for each test. tap waits out the debounce before clicking, and
 * next pops the oldest started intent, so each check reads the intent caused by the tap just
 * before it. The gate tests flip Robolectric's app-op, power and permission shadows. They show
 * that a button first sends the user to write settings, then battery exemption, then the
 * permission request, and only then to its screen.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import fenrania.mynameringtonemaker.broadcasts.Always_On;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String STORE = "play.google.com/store/apps/details?id=fenrania.mynameringtonemaker";
    /**
     * Robolectric records a runtime-permission request as a started activity with this action, so
     * next() sees it like any other screen.
     */
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private Neev_HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        // These static fields keep their values between tests in one run, so they are set here
        // before Home is built.
        Always_On.attached = false;
        Neev_SplashActivity.admob_home_intertial = "11";
        home = Robolectric.buildActivity(Neev_HomeActivity.class).setup().get();
    }

    /**
     * Removes and returns the oldest activity intent Home has started, or null when none is
     * queued, which the debounce check relies on.
     */
    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    private void tap(int id) {
        Taps.tap(home.findViewById(id));
    }

    @Test
    public void homeMakesItsFolderStartsTheServiceAndOffersShareRateAndPrivacy() {
        // Building Home is enough to create the Music/Spoken Name Tones folder and start
        // Always_On, with attached cleared in setUp.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Spoken Name Tones").isDirectory());
        assertEquals(Always_On.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

        tap(R.id.shareapp);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.rateapp);
        assertEquals(Uri.parse("market://details?id=fenrania.mynameringtonemaker"), next().getData());
        // with no store app the web page opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(R.id.rateapp);
        assertEquals(web.getData(), next().getData());

        tap(R.id.privacy);
        assertEquals(PLSHTOORU_PrivacyActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aButtonPassesEachGateInTurn() {
        // Each round opens one more gate: write settings, then battery exemption, then the
        // permissions in home.permissions under request code 1000, and only then the ringtone
        // list.
        Taps.allowWriteSettings(false);
        tap(R.id.btn_list);
        Intent settings = next();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:fenrania.mynameringtonemaker", settings.getDataString());

        Taps.allowWriteSettings(true);
        Taps.exemptFromBatteryOptimization(false);
        tap(R.id.btn_list);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, next().getAction());

        Taps.exemptFromBatteryOptimization(true);
        tap(R.id.btn_list);
        assertEquals(ASK_PERMISSIONS, next().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(home.permissions, request.requestedPermissions);

        Taps.openGates();
        tap(R.id.btn_list);
        assertEquals(Neev_MyRingtoneList.class.getName(), next().getComponent().getClassName());
        // a second tap within the debounce does nothing
        home.findViewById(R.id.btn_list).performClick();
        assertNull(next());
    }

    @Test
    public void openGatesLeadEachButtonToItsScreen() {
        Taps.openGates();
        tap(R.id.btn_lng);
        assertEquals(Neev_LanguageActivity.class.getName(), next().getComponent().getClassName());
        tap(R.id.btn_create);
        assertEquals(Neev_CreateRingtone.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void belowApi23LanguageAndCreateOpenWithoutGates() {
        Taps.allowWriteSettings(false);
        // SDK_INT changes after Home was built in setUp, so only the button handlers see API 22,
        // where the write-settings denial above no longer stops them.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            tap(R.id.btn_lng);
            assertEquals(Neev_LanguageActivity.class.getName(), next().getComponent().getClassName());
            tap(R.id.btn_create);
            assertEquals(Neev_CreateRingtone.class.getName(), next().getComponent().getClassName());
        } finally {
            // Restored in finally so a failing assertion cannot leave later tests running as API
            // 22.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void anInterstitialThatFailsToLoadStillOpensTheScreen() {
        Taps.openGates();
        // A unit id and the loading flag put the taps on the ad path; the ad does not load here,
        // and each screen must still open.
        Neev_SplashActivity.admob_home_intertial = "unit-home";
        Neev_SplashActivity.ads_loading_flg = "1";
        tap(R.id.btn_lng);
        assertEquals(Neev_LanguageActivity.class.getName(), next().getComponent().getClassName());
        tap(R.id.btn_create);
        assertEquals(Neev_CreateRingtone.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void missingPermissionsKeepLanguageClosed() {
        Taps.allowWriteSettings(true);
        Taps.exemptFromBatteryOptimization(true);
        // Only one permission is granted, so the language button stops at the permission request
        // even though the other two gates are open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(R.id.btn_lng);
        assertEquals(ASK_PERMISSIONS, next().getAction());
        assertEquals(1000, shadowOf(home).getLastRequestedPermission().requestCode);
    }
}
