/*
 * Reads values from the current row of a Cursor by column name: getLong returns the "_id" column
 * as a string, and getTime formats an int column through Neev_TimeUtils.
 */
package fenrania.mynameringtonemaker.Utils;

import android.database.Cursor;

public class Neev_ContentUtill
{
    public static String getLong(Cursor cursor)
    {
        return cursor.getLong(cursor.getColumnIndexOrThrow("_id")) + "";
    }

    public static String getTime(Cursor cursor, String columnName)
    {
        return Neev_TimeUtils.toFormattedTime(Neev_ContentUtill.getInt(cursor, columnName));
    }

    public static int getInt(Cursor cursor, String columnName)
    {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }
}
