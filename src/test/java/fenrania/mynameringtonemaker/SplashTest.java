/*
 * Starts Neev_SplashActivity with its config url pointed at a local MockWebServer and a bdcPref
 * cache seeded with two values. Every start must end at Home. The tests check whether each setting
 * ends up fetched or cached, including when the fetch fails or there is no network. The app-open
 * case checks that Home still opens after the app-open ad fails to load.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import phone.AppStart;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final MockWebServer server = new MockWebServer();
    private SharedPreferences cache;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        server.start();
        Neev_SplashActivity.config_url = server.url("/ringtone-config.txt").toString();
        cache = RuntimeEnvironment.getApplication().getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        // These cached values are what the failure, offline and empty-value cases expect to see.
        cache.edit().putString("appopen", "cached-open").putString("admob_home_intertial", "cached-home").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Glide.tearDown clears Glide's singleton so the next test starts with a fresh one.
        Glide.tearDown();
    }

    private void startReachesHome() throws Exception {
        // AppStart.next runs the looper and lets the app's threads work until the splash starts
        // another activity, so the checks after it see the fetch's outcome.
        assertTrue(AppStart.next(Robolectric.buildActivity(Neev_SplashActivity.class).setup().get()) instanceof Neev_HomeActivity);
    }

    @Test
    public void fetchedSettingsAreParsedCachedThenHomeOpens() throws Exception {
        server.enqueue(new MockResponse().setBody(
                " isShowInterestialSplash$1#admob_home_intertial$unit-home#no_such_key$x#pubid$pub-1#pubid$pub-2#appopen$ \n"));
        startReachesHome();

        assertEquals("/ringtone-config.txt", server.takeRequest().getPath());
        assertEquals("unit-home", Neev_SplashActivity.admob_home_intertial);
        assertEquals("unit-home", cache.getString("admob_home_intertial", null));
        // the last of a repeated key wins; a key the reply lacks or leaves empty keeps its cached value
        assertEquals("pub-2", cache.getString("pubid", null));
        assertEquals("cached-open", Neev_SplashActivity.appopen);
        assertEquals("cached-open", cache.getString("appopen", null));
    }

    @Test
    public void failedFetchOpensHomeWithCachedValues() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        startReachesHome();
        assertEquals("cached-home", Neev_SplashActivity.admob_home_intertial);
    }

    @Test
    public void offlineStartFetchesNothingAndOpensHome() throws Exception {
        // With no active network no request is made at all, and the cached values are loaded
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startReachesHome();
        assertEquals(0, server.getRequestCount());
        assertEquals("cached-home", Neev_SplashActivity.admob_home_intertial);
    }

    @Test
    public void appOpenPathWaitsForTheAdToFailThenOpensHome() throws Exception {
        // With isShowInterestialSplash at 0, the app-open ad manager must have tried and failed to
        // load by the time Home opens.
        server.enqueue(new MockResponse().setBody("isShowInterestialSplash$0"));
        startReachesHome();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertTrue(app.appOpenAdManager.isFaildLoadingAd());
    }
}
