/*
 * The app's start, as a phone would give it: launches the launcher activity (Neev_SplashActivity)
 * in Robolectric, with the ad and consent stand-ins and the phone's stand-in providers, follows
 * every activity the app starts until Neev_HomeActivity shows, and prints that screen. It is run by
 * the README's start command, not by the test command (its name matches no test pattern).
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import fenrania.mynameringtonemaker.Neev_HomeActivity;
import fenrania.mynameringtonemaker.Neev_SplashActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Phone.setUp();
        Phone.addContact("1", "anna bell", "+15550101");
        Phone.addContact("2", "Bob Stone", "+15550102");
        Phone.addContact("3", "carl west", "+15550103");

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("isShowInterestialSplash$1#ads_loading_flg$1#pubid$pub-local"));
        server.start();
        Neev_SplashActivity.config_url = server.url("/ringtone-config.txt").toString();

        Activity activity = Robolectric.buildActivity(Neev_SplashActivity.class).setup().get();
        while (!(activity instanceof Neev_HomeActivity)) {
            System.out.println("Screen: " + activity.getClass().getName());
            activity = next(activity);
        }
        server.shutdown();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** Lets the phone run, its main looper and the app's own threads, until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /** Lets the screen run until it starts another activity, then opens that one. */
    public static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        if (!runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null)) {
            throw new IllegalStateException(from.getClass().getName() + " opened no other screen");
        }
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " id/" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view.getId() != View.NO_ID || view instanceof TextView) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
