/*
 * Exercises Neev_MyRingtoneList against a media store that setUp fills with three ringtone rows,
 * two in the app's Music folder and one elsewhere. The list is reached by tapping Home's list
 * button with all gates open. Tests work on rows by adapter position: option taps a row's action,
 * title reads its title, and row looks up the media store by file path.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import phone.AppStart;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {
    private File folder;
    private Neev_MyRingtoneList list;
    private ListView rows;

    /** A tone as the create screen leaves it: its file in Music/<app>, its row in the media store. */
    private long addTone(File dir, String name, long dateAdded) throws Exception {
        // The file is made on disk as well as in the media store, since delete and rename are
        // checked by whether it exists.
        File file = new File(dir, name + ".mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // The id comes from the uri insert returns; inserting anna_older, song, bob_newer in that
        // order gives ids 1, 2 and 3, as the share and contact tests expect.
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
    }

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        Taps.openGates();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Spoken Name Tones");
        addTone(folder, "anna_older", 1000);
        // The song has the newest date but sits in another folder, so it must stay out of the
        // list; bob_newer (2000) then comes before anna_older (1000).
        addTone(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Other App"), "song", 3000);
        addTone(folder, "bob_newer", 2000);
        Neev_HomeActivity home = Robolectric.buildActivity(Neev_HomeActivity.class).setup().get();
        Taps.tap(home.findViewById(R.id.btn_list));
        list = (Neev_MyRingtoneList) AppStart.next(home);
        rows = list.findViewById(R.id.listview);
    }

    private String title(int position) {
        // Adapter items are cursors already moved to that position, so the title is read from the
        // current row.
        Cursor row = (Cursor) rows.getAdapter().getItem(position);
        return row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
    }

    /** Opens a row's options dialog and taps one of its actions. */
    private void option(int position, int action) {
        // A fresh row view is built with nothing to reuse and its options button tapped; the
        // dialog's heading must match that row's title before the action is tapped.
        Taps.tap(rows.getAdapter().getView(position, null, rows).findViewById(R.id.row_options_button));
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(title(position), ((TextView) options.findViewById(R.id.textView1)).getText().toString());
        Taps.tap(options.findViewById(action));
    }

    private Cursor row(String path) {
        return list.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
    }

    @Test
    public void theAppsTonesAreListedNewestFirstAndATapPlaysOne() {
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("bob_newer", title(0));
        assertEquals("anna_older", title(1));

        // performItemClick bypasses Taps.tap, so the debounce wait is done here first; position 1
        // is anna_older, whose file path must arrive as audiourl.
        Taps.idle(Help.Const + 100);
        rows.performItemClick(null, 1, rows.getAdapter().getItemId(1));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Neev_Player.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(folder, "anna_older.mp3").getPath(), play.getStringExtra("audiourl"));
    }

    @Test
    public void deleteAsksFirstThenDropsTheRow() {
        option(1, R.id.layDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getMessage().toString());
        // the list draws its first row again while the question is open
        rows.getAdapter().getView(0, null, rows);
        // Only the positive button deletes: after it one row remains and the file is gone from
        // disk.
        Taps.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("bob_newer", title(0));
        assertFalse(new File(folder, "anna_older.mp3").exists());
    }

    @Test
    public void shareOffersTheRowsMediaUri() {
        option(1, R.id.layShare);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Position 1 is anna_older, inserted first, so the stream is its media uri with id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameMovesTheFileAndReplacesItsRowUnlessTheNameIsBlankOrTaken() throws Exception {
        new File(folder, "taken.mp3").createNewFile();
        // Each name is tried from a new dialog on the same row, and since only the last renames,
        // the field shows anna_older every time: blank and taken names raise alerts, AC/DC fails
        // with a toast, renamed succeeds.
        String[] names = {" ", "taken", "AC/DC", "renamed"};
        String[] alerts = {"Enter File name !", " File name Already Exists !", null, null};
        for (int i = 0; i < 4; i++) {
            option(1, R.id.layRename);
            Dialog rename = ShadowDialog.getLatestDialog();
            assertEquals("anna_older", ((EditText) rename.findViewById(R.id.filename)).getText().toString());
            ((EditText) rename.findViewById(R.id.filename)).setText(names[i]);
            rename.findViewById(R.id.save).performClick();
            assertFalse(rename.isShowing());
            if (alerts[i] != null) {
                assertEquals(alerts[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                assertTrue(new File(folder, "anna_older.mp3").exists());
            }
        }
        // "AC/DC" names a folder that isn't there: the move fails and the tone stays as it was
        assertEquals("File could not be renamed !", ShadowToast.getTextOfLatestToast());
        File renamed = new File(folder, "renamed.mp3");
        assertTrue(renamed.exists());
        assertFalse(new File(folder, "anna_older.mp3").exists());
        // The old path has no row and the new path has one titled renamed, so the file moved and
        // its row was replaced.
        assertEquals(0, row(new File(folder, "anna_older.mp3").getPath()).getCount());
        Cursor moved = row(renamed.getPath());
        assertTrue(moved.moveToFirst());
        assertEquals("renamed", moved.getString(moved.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)));

        // The list is told of the change at once, and an option on the row acts on the new row.
        Taps.idle(0);
        assertEquals("renamed", title(0));
        option(0, R.id.layRingtone);
        // The ringtone setting must carry the new row's id, read from the cursor above, not the id
        // 1 the tone had before.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, moved.getLong(moved.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))),
                Uri.parse(Settings.System.getString(list.getContentResolver(), Settings.System.RINGTONE)));
    }

    @Test
    public void aToneIsSetForAContactOrAsTheDefaultRingtone() {
        // bob_newer was the third row inserted, so its media uri ends in 3; it sits at list
        // position 0.
        Uri bob = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3);
        option(0, R.id.layContact);
        Intent contacts = shadowOf(list).getNextStartedActivity();
        assertEquals(Neev_MyContactList.class.getName(), contacts.getComponent().getClassName());
        assertEquals(bob.toString(), contacts.getStringExtra("mp3Uri"));

        // The ringtone action writes that same uri to Settings.System.RINGTONE and confirms with a
        // toast.
        option(0, R.id.layRingtone);
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(bob, Uri.parse(Settings.System.getString(list.getContentResolver(), Settings.System.RINGTONE)));
    }
}
