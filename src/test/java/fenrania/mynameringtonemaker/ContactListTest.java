/*
 * Robolectric tests of the contact picker, which opens with a tone URI in "mp3Uri". It lists the
 * phone's contacts title-cased and sorted, shows a letter header only on the first contact of each
 * letter, keeps a side index of letters that moves the list, filters by typed text, and stores the
 * tone as a contact's custom ringtone. The list fills in after setup returns, so until() waits for
 * the index before any check. shown() reads one text view from each laid-out row and gives an
 * empty string where that view is hidden.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import phone.AppStart;
import phone.Phone;

/**
 * The 360x800 dp screen fixes how many rows are laid out, and the second test needs fewer rows
 * than contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ContactListTest {
    private static final String TONE = "content://media/external/audio/media/7";
    private Neev_MyContactList screen;

    private static void until(BooleanSupplier condition) throws InterruptedException {
        assertTrue(AppStart.runUntil(condition));
    }

    /**
     * Only rows that are laid out count, not every item in the adapter.
     */
    private List<String> shown(int viewId) {
        ListView contacts = screen.findViewById(R.id.listview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < contacts.getChildCount(); i++) {
            TextView view = contacts.getChildAt(i).findViewById(viewId);
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
        }
        return texts;
    }

    @Test
    public void contactsAreSortedIndexedFilteredAndGetTheRingtone() throws Exception {
        Phone.setUp();
        Phone.addContact("1", "carl west", "+15550103");
        Phone.addContact("2", "Bob Stone", "+15550102");
        Phone.addContact("3", "anna bell", "+15550101");
        Phone.addContact("4", "bea ray", "+15550104");
        screen = Robolectric.buildActivity(Neev_MyContactList.class, new Intent().putExtra("mp3Uri", TONE)).setup().get();
        final ListView letters = screen.findViewById(R.id.list);
        final ListView contacts = screen.findViewById(R.id.listview);
        until(() -> letters.getAdapter() != null && letters.getVisibility() == View.VISIBLE);

        // Sorting ignores case, and Bob Stone follows Bea Ray under the same letter, so his
        // separator is hidden and the index holds three letters.
        assertEquals("[Anna Bell, Bea Ray, Bob Stone, Carl West]", shown(R.id.tv_name).toString());
        assertEquals("[A, B, , C]", shown(R.id.separator).toString());
        assertEquals(3, letters.getAdapter().getCount());
        assertEquals("C", letters.getAdapter().getItem(2));
        // Index item 2 is C, and clicking it selects the first C contact at list position 3.
        letters.performItemClick(null, 2, 2);
        Taps.idle(0);
        assertEquals(3, contacts.getSelectedItemPosition());

        EditText filter = screen.findViewById(R.id.search_filter);
        View clear = screen.findViewById(R.id.btn_close);
        // "st" matches Bob Stone and Carl West regardless of case. While the filter has text, the
        // index is hidden and the clear button shows a close icon.
        filter.setText("st");
        until(() -> contacts.getAdapter().getCount() == 2);
        assertEquals("[Bob Stone, Carl West]", shown(R.id.tv_name).toString());
        assertEquals(R.drawable.ic_close, shadowOf(clear.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, letters.getVisibility());

        // Clearing empties the field and brings back all four rows, the search icon and the index.
        clear.performClick();
        until(() -> contacts.getAdapter().getCount() == 4);
        assertEquals("", filter.getText().toString());
        assertEquals(R.drawable.ic_search, shadowOf(clear.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, letters.getVisibility());

        // With the filter cleared, row 2 is Bob Stone. Tapping its data view stores the tone URI
        // as his CUSTOM_RINGTONE, which is then read back from the contacts provider under contact
        // id 2.
        contacts.getChildAt(2).findViewById(R.id.data).performClick();
        assertEquals("Successfully assigned ringtone to: Bob Stone", ShadowToast.getTextOfLatestToast());
        Cursor bob = screen.getContentResolver().query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2"),
                new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null);
        assertTrue(bob.moveToFirst());
        assertEquals(TONE, bob.getString(0));
        bob.close();
    }

    /**
     * Twenty contacts, a to t, each start a new letter. The index therefore has 20 entries even
     * though fewer rows fit on screen, and letter 19 (t) selects the last contact at position 19.
     */
    @Test
    public void theLetterIndexHoldsEveryLetterOfAListLongerThanTheScreen() throws Exception {
        Phone.setUp();
        for (char letter = 'a'; letter <= 't'; letter++) {
            Phone.addContact(String.valueOf(letter), letter + "lex", "+1555010" + letter);
        }
        screen = Robolectric.buildActivity(Neev_MyContactList.class, new Intent().putExtra("mp3Uri", TONE)).setup().get();
        ListView letters = screen.findViewById(R.id.list);
        ListView contacts = screen.findViewById(R.id.listview);
        until(() -> letters.getAdapter() != null && letters.getVisibility() == View.VISIBLE);
        assertTrue(contacts.getChildCount() < 20);
        assertEquals(20, letters.getAdapter().getCount());
        letters.performItemClick(null, 19, 19);
        Taps.idle(0);
        assertEquals(19, contacts.getSelectedItemPosition());
    }
}
