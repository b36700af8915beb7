/*
 * Robolectric tests of the exit screen. Back on Home opens it, and its rating panel shows after a
 * wait. Stars fill up to the one tapped, and rate now needs a choice before it opens the store
 * page. Not now finishes the screen, and the logo both finishes it and exits the process. Glide is
 * torn down after each test so its shared instance does not carry into the next one.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import phone.AppStart;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Reads the drawable resource each star shows, in star order.
     */
    private static int[] starImages(Neev_ExitActivity exit) {
        int[] ids = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        int[] images = new int[5];
        for (int i = 0; i < 5; i++) {
            images[i] = shadowOf(((ImageView) exit.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
        }
        return images;
    }

    @Test
    public void backOnHomeOpensTheExitScreenWhereStarsRateAndNotNowWork() throws Exception {
        Phone.setUp();
        Neev_HomeActivity home = Robolectric.buildActivity(Neev_HomeActivity.class).setup().get();
        home.onBackPressed();
        Neev_ExitActivity exit = (Neev_ExitActivity) AppStart.next(home);

        // After 2.6 s of idling, the rating panel is visible.
        Taps.idle(2600);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.linear_rate).getVisibility());
        Taps.tap(exit.findViewById(R.id.ratenow));
        assertEquals("Please choose proper rating before rate now", ShadowToast.getTextOfLatestToast());

        int on = R.drawable.star_press, off = R.drawable.star_unpress;
        Taps.tap(exit.findViewById(R.id.star4));
        assertArrayEquals(new int[]{on, on, on, on, off}, starImages(exit));
        // Tapping a lower star clears the ones above it, and a rating of 2 then opens the store
        // page for this package.
        Taps.tap(exit.findViewById(R.id.star2));
        assertArrayEquals(new int[]{on, on, off, off, off}, starImages(exit));
        Taps.tap(exit.findViewById(R.id.ratenow));
        assertEquals(Uri.parse("market://details?id=fenrania.mynameringtonemaker"), shadowOf(exit).getNextStartedActivity().getData());

        Taps.tap(exit.findViewById(R.id.notnow));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theExitLogoClosesTheApp() {
        Neev_ExitActivity exit = Robolectric.buildActivity(Neev_ExitActivity.class).setup().get();
        // It starts at -1, so a click that never calls exit fails the check against 0.
        final int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test run: a security manager records it and refuses it
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit refused in a test");
            }
        });
        try {
            exit.findViewById(R.id.exit_logo).performClick();
        } finally {
            // The earlier security manager is put back even when the click throws.
            System.setSecurityManager(before);
        }
        assertTrue(exit.isFinishing());
        assertEquals(0, exitStatus[0]);
    }
}
