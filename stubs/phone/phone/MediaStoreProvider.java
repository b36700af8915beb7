/*
 * Stand-in for the phone's media store provider (content://media), which Robolectric lacks: audio
 * rows in SQLite for content://media/<any volume>/audio/media and .../<id>, queried, inserted,
 * updated and deleted with the caller's own projection, selection, arguments and order. As the
 * phone's media store does, a change under the shared storage's own volume is also told under
 * "external", and deleting a row deletes its file.
 */
package phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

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
    void changed(Uri uri) {
        super.changed(uri);
        // MediaStore names a file's volume from its path: external_primary on a phone, and here,
        // where the shared storage lies outside /storage, the name it gives that storage's path
        String shared = MediaStore.Audio.Media.getContentUriForPath(Environment.getExternalStorageDirectory().getPath())
                .getPathSegments().get(0);
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals(shared)) {
            Uri.Builder external = uri.buildUpon().path(MediaStore.VOLUME_EXTERNAL);
            for (String segment : path.subList(1, path.size())) {
                external.appendPath(segment);
            }
            super.changed(external.build());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = select(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        return super.delete(uri, selection, selectionArgs);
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
