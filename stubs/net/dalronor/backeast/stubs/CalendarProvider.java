// Stand-in for the device's calendar provider (content://com.android.calendar): the tables
// calendars (_id, name, selected) and events, the columns the app inserts, on an in-memory SQLite
// database. Like the device's provider, it refuses an event without an eventTimezone. It starts
// with no calendar; a test adds its own through the content resolver. Tests register it with
// Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
package net.dalronor.backeast.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, selected INTEGER)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
                        + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table that a URI names: calendars or events. */
    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!"calendars".equals(table) && !"events".equals(table))
            throw new IllegalArgumentException("Unknown URI " + uri);
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("events".equals(table(uri)) && values.getAsString("eventTimezone") == null)
            throw new IllegalArgumentException("New events must specify an event time zone");
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app updates no calendar data");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no calendar data");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
