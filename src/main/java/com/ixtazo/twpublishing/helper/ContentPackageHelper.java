/*
 * Saves and loads ContentPackage records in one SQLite table keyed by package id, opening a fresh
 * helper for each call and closing it when the call ends. The date goes in as epoch milliseconds
 * and the daily flag as 1 or 0, and loading reverses both, so the two methods must agree on column
 * names. It also formats a date with a pattern the caller gives.
 */
package com.ixtazo.twpublishing.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtazo.twpublishing.dao.ContentPackage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The downloaded content packages, kept in a SQLite table.
 */
public class ContentPackageHelper {

    private static final String TABLE = "content_package";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Database file content_packages.db at schema version 1; onCreate builds the table the
            // first time the file is opened.
            super(context, "content_packages.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, publication_date INTEGER,"
                    + " download_token TEXT, daily INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Stores a downloaded content package, replacing one with the same id.
     */
    public static void saveContentPackage(ContentPackage cp, Context context) {
        ContentValues values = new ContentValues();
        values.put("id", cp.getContentPackageID());
        values.put("name", cp.getContentPackageName());
        // The date must be non-null; it is stored as epoch milliseconds in an INTEGER column.
        values.put("publication_date", cp.getContentPackagePublicationDate().getTime());
        values.put("download_token", cp.getDownloadToken());
        values.put("daily", cp.isDailyContentPackage() ? 1 : 0);
        try (DatabaseHelper helper = new DatabaseHelper(context)) {
            // The id is the primary key, so CONFLICT_REPLACE swaps the new row in for an existing
            // package instead of failing.
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The stored content package with that id, or null.
     */
    public static ContentPackage contentPackageForContentPackageId(long contentPackageId, Context context) {
        // Resources close in reverse order, so the cursor closes before the helper whose database
        // it reads.
        try (DatabaseHelper helper = new DatabaseHelper(context);
             Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"name", "publication_date", "download_token", "daily"},
                     "id = ?", new String[]{String.valueOf(contentPackageId)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Column indexes follow the projection above: 0 name, 1 publication_date, 2
            // download_token, 3 daily.
            return new ContentPackage(contentPackageId, cursor.getString(0), new Date(cursor.getLong(1)),
                    cursor.getString(2), cursor.getInt(3) == 1);
        }
    }

    public static String getFormattedPubicationDateWithPattern(Date date, String pattern, Context context) {
        // Formats with the default locale, so month and day names in the pattern come out in that
        // language.
        return new SimpleDateFormat(pattern).format(date);
    }
}
