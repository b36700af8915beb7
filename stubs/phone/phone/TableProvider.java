/*
 * Part of the phone's stand-in providers (media store, contacts): one SQLite table behind a content
 * uri, queried, updated and deleted with the caller's own projection, selection, arguments and order,
 * narrowed to one row's key when the uri ends in it. As on a phone, a query's cursor watches its uri
 * and each insert, update and delete tells the watchers of the uri it was given.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

abstract class TableProvider extends ContentProvider {
    private final String table, columns;
    SQLiteDatabase db;

    TableProvider(String table, String columns) {
        this.table = table;
        this.columns = columns;
    }

    /** The column that the uri's last segment selects, or null for the whole table. */
    abstract String keyColumn(Uri uri);

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    String where(Uri uri, String selection) {
        String key = keyColumn(uri);
        return key == null ? selection : DatabaseUtils.concatenateWhere(selection, key + " = ?");
    }

    String[] args(Uri uri, String[] selectionArgs) {
        return keyColumn(uri) == null ? selectionArgs
                : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
    }

    /** Tells the resolver's observers that the rows under the uri changed. */
    void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    Cursor select(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor rows = select(uri, projection, selection, selectionArgs, sortOrder);
        rows.setNotificationUri(getContext().getContentResolver(), uri);
        return rows;
    }

    long insertRow(Uri uri, ContentValues values) {
        where(uri, null);
        long id = db.insert(table, null, values);
        changed(uri);
        return id;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table, values, where(uri, selection), args(uri, selectionArgs));
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table, where(uri, selection), args(uri, selectionArgs));
        changed(uri);
        return count;
    }
}
