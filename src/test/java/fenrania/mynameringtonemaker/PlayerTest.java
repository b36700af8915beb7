/*
 * Runs one scenario on Neev_Player and its subclass Neev_Player2. Each gets a file path as the
 * audiourl extra and must be playing that file once set up. A click on its play button must then
 * pause playback and show Play.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void bothPlayersPlayTheFileTheyAreGivenAndPause() throws Exception {
        File tone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "anna1700000000000_namering.mp3");
        tone.createNewFile();
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here it is a 3000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        for (Class<? extends Neev_Player> screen : java.util.Arrays.asList(Neev_Player.class, Neev_Player2.class)) {
            Neev_Player player = Robolectric.buildActivity(screen,
                    new Intent().putExtra("audiourl", tone.getPath())).setup().get();
            // mediaPlayer is read from the activity's field; a matching data source shows the
            // extra reached the player.
            assertEquals(DataSource.toDataSource(tone.getPath()), shadowOf(player.mediaPlayer).getDataSource());
            assertTrue(player.mediaPlayer.isPlaying());

            Button play = player.findViewById(R.id.btn_play);
            play.performClick();
            assertFalse(player.mediaPlayer.isPlaying());
            assertEquals("Play", play.getText().toString());
        }
    }
}
