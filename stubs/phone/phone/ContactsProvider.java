/*
 * Stand-in for the phone's contacts provider (content://com.android.contacts), which Robolectric
 * lacks: one SQLite row per phone number of a contact, with its contact id, name and the contact's
 * custom ringtone. It answers the Phone content uri (query, insert), the PhoneLookup filter uri
 * (the rows whose number is the same number as the one looked up) and a contact's uri (query, and
 * update of all that contact's rows).
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class ContactsProvider extends ContentProvider {
    private static final int PHONES = 1, PHONE_LOOKUP = 2, CONTACT = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id TEXT,"
                        + " display_name TEXT, data1 TEXT, custom_ringtone TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The caller's selection, narrowed to the contact when the uri names one. */
    private static String where(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case PHONES:
                return selection;
            case CONTACT:
                return DatabaseUtils.concatenateWhere(selection, "contact_id = ?");
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /** The caller's arguments, then the contact's id when the uri names one. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        return MATCHER.match(uri) == CONTACT
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) != PHONE_LOOKUP) {
            return db.query("phones", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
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
        where(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("phones", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("phones", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no contacts");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
