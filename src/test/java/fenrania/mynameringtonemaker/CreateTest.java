/*
 * Robolectric tests of the ringtone maker, reached through Home's create button. setUp resets the
 * phone, sets music volume to 6 and opens the screen, then plays the speech engine's part. The
 * screen first starts a voice-data check; a passing result makes it shut the first TextToSpeech
 * and build a new one in the static txtspeech, which the test then makes ready. The tests cover
 * the prefix and suffix pickers, speaking the composed text, the volume bar, saving to the Music
 * folder and sharing through the file provider.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import phone.AppStart;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CreateTest {
    /**
     * The suffix used when none is picked, as the saved file's content shows.
     */
    private static final String SUFFIX = "Your Phone is ringing , please answer the phone ";
    private Neev_CreateRingtone create;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        Taps.openGates();
        Neev_SplashActivity.admob_home_intertial = "11";
        Neev_HomeActivity home = Robolectric.buildActivity(Neev_HomeActivity.class).setup().get();
        // Music at 6 of 15 is what the volume bar must show as 40 %.
        home.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        Taps.tap(home.findViewById(R.id.btn_create));
        create = (Neev_CreateRingtone) AppStart.next(home);
        // the speech engine answers the screen's voice data check, the first engine is let go and
        // the new one binds
        Intent check = shadowOf(create).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        TextToSpeech first = Neev_CreateRingtone.txtspeech;
        shadowOf(create).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertTrue(shadowOf(first).isShutdown());
        Taps.speechReady(Neev_CreateRingtone.txtspeech);
    }

    private String text(int id) {
        return ((TextView) create.findViewById(id)).getText().toString();
    }

    /**
     * Finds the media store row whose DATA column equals the path, and fails the test if there is
     * none.
     */
    private Cursor mediaRow(String path) {
        Cursor row = create.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
        assertTrue(row.moveToFirst());
        return row;
    }

    /**
     * Play with an empty name only shows a toast. Prefix item 2 is "Hi", and suffix row lnr_4 sets
     * "Please pick up call" and closes its dialog. The spoken text joins prefix, name and suffix
     * with single spaces, and suffix row lnr_0 leaves no suffix.
     */
    @Test
    public void pickersVolumeAndPlaySpeakPrefixNameAndSuffix() {
        Taps.tap(create.findViewById(R.id.btn_play));
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());

        Taps.tap(create.findViewById(R.id.btn_prefix));
        AlertDialog prefixes = (AlertDialog) ShadowDialog.getLatestDialog();
        prefixes.getListView().performItemClick(null, 2, 2);
        assertEquals("Hi", text(R.id.btn_prefix));

        Taps.tap(create.findViewById(R.id.btn_set));
        Dialog suffixes = ShadowDialog.getLatestDialog();
        assertTrue(suffixes instanceof Neev_CreateRingtone.FileNameRingtone);
        suffixes.findViewById(R.id.lnr_4).performClick();
        assertFalse(suffixes.isShowing());
        assertEquals("Please pick up call", text(R.id.btn_set));

        ((EditText) create.findViewById(R.id.edit_txt)).setText("Anna");
        Taps.tap(create.findViewById(R.id.btn_play));
        assertEquals("Hi Anna Please pick up call", shadowOf(Neev_CreateRingtone.txtspeech).getLastSpokenText());

        Taps.tap(create.findViewById(R.id.btn_set));
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_0).performClick();
        Taps.tap(create.findViewById(R.id.btn_play));
        assertEquals("Hi Anna", shadowOf(Neev_CreateRingtone.txtspeech).getLastSpokenText());
        // "None" in the prefix list drops the prefix
        Taps.tap(create.findViewById(R.id.btn_prefix));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Taps.tap(create.findViewById(R.id.btn_play));
        assertEquals("Anna", shadowOf(Neev_CreateRingtone.txtspeech).getLastSpokenText());

        // music volume 6 of 15 shows as 40 %; the bar sets the stream back in 15ths
        SeekBar volume = create.findViewById(R.id.seekBarVolume);
        assertEquals(40, volume.getProgress());
        assertEquals("40%", text(R.id.textViewVolume));
        AudioManager audio = create.getSystemService(AudioManager.class);
        // 100 % sets the stream to 15, and 7 % gives 7 × 15 / 100 = 1.05, stored as 1. The label
        // pads the number to three places before the percent sign, while 100 is shown without a
        // sign.
        volume.setProgress(100);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("100", text(R.id.textViewVolume));
        volume.setProgress(7);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("  7%", text(R.id.textViewVolume));
    }

    /**
     * Saving with no name only shows a toast. The folder is deleted first, so the save has to make
     * it again. The file is named from the lowercased name, 13 digits and _namering.mp3, and the
     * media store lists it as a ringtone with artist Spoken Name Tones. The create screen finishes
     * once the player has opened and is playing it.
     */
    @Test
    public void saveWritesTheToneRegistersItAsRingtoneAndOpensItsPlayer() throws Exception {
        Taps.tap(create.findViewById(R.id.btn_save));
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());

        // Home had no storage grant yet when it started, so it could not make the folder
        File music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Spoken Name Tones");
        assertTrue(music.delete());
        ((EditText) create.findViewById(R.id.edit_txt)).setText("Anna");
        Taps.tap(create.findViewById(R.id.btn_save));
        Neev_Player2 player = (Neev_Player2) AppStart.next(create);
        assertTrue(create.isFinishing());

        String path = player.getIntent().getStringExtra("audiourl");
        assertEquals(music, new File(path).getParentFile());
        assertTrue(new File(path).getName().matches("anna\\d{13}_namering\\.mp3"));
        // the speech shadow writes the text it was given into the file
        assertEquals(("Anna " + SUFFIX).trim(), new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim());
        Cursor row = mediaRow(path);
        assertEquals(1, row.getInt(row.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
        assertEquals("Spoken Name Tones", row.getString(row.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
        assertTrue(player.mediaPlayer.isPlaying());
    }

    /**
     * Sharing writes the same kind of file but leaves the screen open and offers the file in a
     * chooser. The chooser comes after the tap, so the test waits for it.
     */
    @Test
    public void shareMakesTheToneAndOffersItThroughTheFileProvider() throws Exception {
        ((EditText) create.findViewById(R.id.edit_txt)).setText("Bob");
        Taps.tap(create.findViewById(R.id.btn_share));
        Intent[] started = new Intent[1];
        assertTrue(AppStart.runUntil(() -> (started[0] = shadowOf(create).getNextStartedActivity()) != null));
        Intent chooser = started[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("fenrania.mynameringtonemaker.fileprovider", shared.getAuthority());
        assertTrue(shared.getPath().matches("/music/Spoken Name Tones/bob\\d{13}_namering\\.mp3"));
        // The provider's /music path is mapped back to external storage to check that the file
        // exists and has a media store row.
        String path = Environment.getExternalStorageDirectory() + "/Music/Spoken Name Tones/" + shared.getLastPathSegment();
        assertTrue(new File(path).isFile());
        mediaRow(path);
        assertFalse(create.isFinishing());
    }
}
