/*
 * Small static helpers for building raw SQL text and for copying cursor columns into a Bundle.
 */
package app.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class CursorHelper {

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    /**
     * Gives the same result as newBuilder: a fresh builder holding s.
     */
    public static StringBuilder builder(String s) {
        return newBuilder(s);
    }

    // The tail is appended to the statement as is.
    public static Cursor rawQuery(StringBuilder sql, String tail, SQLiteDatabase db, String[] args) {
        // append changes sql itself, so passing the same builder a second time repeats the first
        // tail inside the second statement.
        return db.rawQuery(sql.append(tail).toString(), args);
    }

    // Puts the column at putIndex under key, then returns the column at getIndex.
    public static String putStringAndGet(Cursor c, int putIndex, Bundle b, String key, int getIndex) {
        b.putString(key, c.getString(putIndex));
        return c.getString(getIndex);
    }

    public static String putAndGetString(Cursor c, int putIndex, Bundle b, String key, int getIndex) {
        return putStringAndGet(c, putIndex, b, key, getIndex);
    }
}
