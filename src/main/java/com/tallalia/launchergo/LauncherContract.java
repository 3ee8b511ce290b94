/*
 * Names the content provider authority, the favorites table and its content URI. It also names the
 * call method and extras that store the extracted wallpaper colours and the wallpaper id.
 */
package com.tallalia.launchergo;

import android.net.Uri;

/**
 * The addresses of LauncherProvider.
 */
public final class LauncherContract {

    public static final String AUTHORITY = "com.tallalia.launchergo.settings";

    public static final class Favorites {
        public static final String TABLE_NAME = "favorites";
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    public static final class Settings {
        public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
        /**
         * The method name passed to ContentProvider.call; LauncherProvider compares it with
         * equals.
         */
        public static final String METHOD_SET_EXTRACTED_COLORS_AND_WALLPAPER_ID =
                "set_extracted_colors_and_wallpaper_id_setting";
        public static final String EXTRA_WALLPAPER_ID = "extra_wallpaperId";
        public static final String EXTRA_EXTRACTED_COLORS = "extra_extractedColors";
    }
}
