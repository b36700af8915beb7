/*
 * Stand-in for the phone's contacts provider (content://com.android.contacts), which Robolectric
 * lacks: one SQLite row per phone number of a contact, with its contact id, name and the contact's
 * custom ringtone. It answers the Phone content uri (query, insert), the PhoneLookup filter uri
 * (the rows whose number is the same number as the one looked up) and a contact's uri (query, and
 * update of all that contact's rows).
 */
package phone;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class ContactsProvider extends TableProvider {
    private static final int PHONES = 1, PHONE_LOOKUP = 2, CONTACT = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
    }

    public ContactsProvider() {
        super("phones", "contact_id TEXT, display_name TEXT, data1 TEXT, custom_ringtone TEXT");
    }

    @Override
    String keyColumn(Uri uri) {
        switch (MATCHER.match(uri)) {
            case PHONES:
                return null;
            case CONTACT:
                return ContactsContract.Data.CONTACT_ID;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    Cursor select(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) != PHONE_LOOKUP) {
            return super.select(uri, projection, selection, selectionArgs, sortOrder);
        }
        String number = uri.getLastPathSegment();
        MatrixCursor found = new MatrixCursor(projection);
        try (Cursor all = db.query("phones", null, selection, selectionArgs, null, null, sortOrder)) {
            while (all.moveToNext()) {
                if (PhoneNumberUtils.compare(number, all.getString(all.getColumnIndexOrThrow("data1")))) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = all.getString(all.getColumnIndexOrThrow(projection[i]));
                    }
                    found.addRow(row);
                }
            }
        }
        return found;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(insertRow(uri, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
