/*
 * Stand-in for the phone's media store provider (content://media), which Robolectric lacks: audio
 * rows in SQLite for content://media/<any volume>/audio/media and .../<id>, queried, inserted,
 * updated and deleted with the caller's own projection, selection, arguments and order.
 */
package phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends TableProvider {
    private static final int AUDIO = 1, AUDIO_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
    }

    public MediaStoreProvider() {
        super("audio", "_data TEXT, title TEXT, _size INTEGER, mime_type TEXT, artist TEXT, album TEXT,"
                + " date_added INTEGER, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER");
    }

    @Override
    String keyColumn(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return null;
            case AUDIO_ID:
                return MediaStore.MediaColumns._ID;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values = new ContentValues(values);
        if (!values.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        return ContentUris.withAppendedId(uri, insertRow(uri, values));
    }

    @Override
    public String getType(Uri uri) {
        if (keyColumn(uri) == null) {
            return "vnd.android.cursor.dir/audio";
        }
        return DatabaseUtils.stringForQuery(db, "SELECT mime_type FROM audio WHERE _id = ?",
                new String[]{uri.getLastPathSegment()});
    }
}
