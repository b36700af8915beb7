/*
 * Follows the language choice end to end. A stored index preselects a row, and tapping another row
 * saves its index and locale code and closes the screen. A newly built create screen then applies
 * that locale to its speech engine.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import fenrania.mynameringtonemaker.model.Neev_MainViewHolder;
import phone.AppStart;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void theChosenLanguageIsStoredCheckedAndSpokenByTheCreateScreen() throws Exception {
        Phone.setUp();
        Taps.openGates();
        Neev_SplashActivity.admob_home_intertial = "11";
        Neev_HomeActivity home = Robolectric.buildActivity(Neev_HomeActivity.class).setup().get();
        SharedPreferences prefs = home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Index 2 is stored before the language screen opens, so row 2 (Germany) must draw the
        // checked box and row 3 the unchecked one.
        prefs.edit().putInt("Key", 2).commit();
        Taps.tap(home.findViewById(R.id.btn_lng));
        Neev_LanguageActivity language = (Neev_LanguageActivity) AppStart.next(home);

        RecyclerView rows = language.findViewById(R.id.recycler_view1);
        assertEquals(8, rows.getAdapter().getItemCount());
        Neev_MainViewHolder germany = (Neev_MainViewHolder) rows.findViewHolderForAdapterPosition(2);
        Neev_MainViewHolder japanese = (Neev_MainViewHolder) rows.findViewHolderForAdapterPosition(3);
        assertEquals("Germany", germany.txt_language.getText().toString());
        assertEquals(R.drawable.btn_checkbox_checked, shadowOf(germany.img_set.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_checkbox_check, shadowOf(japanese.img_set.getBackground()).getCreatedFromResId());

        // Tapping row 3 saves both the index 3 and the locale string ja_JP, which matches the
        // Locale.JAPAN asserted below.
        Taps.tap(japanese.img_set);
        assertEquals(3, prefs.getInt("Key", 0));
        assertEquals("ja_JP", prefs.getString("lng", null));
        assertTrue(language.isFinishing());

        Robolectric.buildActivity(Neev_CreateRingtone.class).setup();
        // txtspeech is static, so the engine made by the screen built above is read without
        // keeping the activity; its language is checked only after onInit reports SUCCESS, as a
        // phone's engine would.
        TextToSpeech speech = Neev_CreateRingtone.txtspeech;
        Taps.speechReady(speech);
        assertEquals(Locale.JAPAN, shadowOf(speech).getCurrentLanguage());
    }
}
