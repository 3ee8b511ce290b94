/*
 * Backs LauncherContract. Every query, insert, update and delete goes to the single favorites
 * table of a SQLite file, whatever the URI path. call stores the extracted wallpaper colours and
 * the wallpaper id in the default SharedPreferences, under the keys PreferenceProvider reads. The
 * helper opens the database on the first read or write, creating the file and its table at that
 * point if they do not exist.
 */
package com.tallalia.launchergo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tallalia.launchergo.preferences.PreferenceProvider;

/**
 * Stores the home screen items in SQLite, and the extracted wallpaper colours in the preferences.
 */
public class LauncherProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return helper.getReadableDatabase().query(LauncherContract.Favorites.TABLE_NAME,
                projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(LauncherContract.Favorites.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a negative id yields null instead of a
        // row URI. Otherwise the id is appended to the caller's URI.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(LauncherContract.Favorites.TABLE_NAME,
                values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(LauncherContract.Favorites.TABLE_NAME,
                selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (LauncherContract.Settings.METHOD_SET_EXTRACTED_COLORS_AND_WALLPAPER_ID.equals(method)) {
            // Both values go into one edit and are committed synchronously, so they change
            // together and are written before call returns.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putString(PreferenceProvider.KEY_EXTRACTED_COLORS,
                            extras.getString(LauncherContract.Settings.EXTRA_EXTRACTED_COLORS))
                    .putInt(PreferenceProvider.KEY_WALLPAPER_ID,
                            extras.getInt(LauncherContract.Settings.EXTRA_WALLPAPER_ID))
                    .commit();
        }
        // Any other method name is ignored, and null is returned in every case.
        return null;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Sets the database file name and schema version 1. onCreate runs only when no
            // database file exists yet.
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // These column names must match the keys LauncherModel puts in ContentValues and names
            // in its query projection.
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                    + " spanX INTEGER, spanY INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
