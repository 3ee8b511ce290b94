/*
 * Implements the launcher settings over the default SharedPreferences. Each getter reads one key
 * with a fixed default, and the two synced setters write through a shared helper that either
 * commits or applies. The constructor takes the SharedPreferences handle, and refresh replaces it.
 * The public keys are the names other code, such as LauncherProvider.call, writes under.
 */
package com.tallalia.launchergo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings, read from and written to the app's default SharedPreferences.
 */
public class PreferenceProvider implements IPreferenceProvider {

    /**
     * Public keys are shared with writers elsewhere. Renaming one leaves values stored under the
     * old name unread.
     */
    public static final String KEY_THEME = "pref_theme";
    public static final String KEY_THEME_FLAGS = "pref_themeFlags";
    public static final String KEY_ALL_APPS_GRID = "pref_allAppsGrid";
    public static final String KEY_THEMED_POPUP = "pref_themedPopup";
    public static final String KEY_EXTRACTED_COLORS = "pref_extractedColors";
    public static final String KEY_WALLPAPER_ID = "pref_wallpaperId";
    public static final String KEY_TRANSPARENT_BACKGROUND = "pref_transparentBackground";
    public static final String KEY_DARK_THEME = "pref_darkTheme";
    public static final String KEY_COMPACT_VIEW = "pref_compactView";
    /**
     * These two keys are read and written only through the synced getters and setters below.
     */
    private static final String KEY_SYNCED_DARK_THEME = "pref_syncedDarkTheme";
    private static final String KEY_SYNCED_COMPACT_VIEW = "pref_syncedCompactView";

    /** Slot 0 of a fresh ColorPalette and nothing else: every colour reads as unset. */
    private static final String DEFAULT_EXTRACTED_COLORS = "8,";

    private SharedPreferences prefs;

    public PreferenceProvider(Context context) {
        refresh(context);
    }

    @Override
    public void refresh(Context context) {
        // The getters read from whichever handle was set last, so refresh with another context
        // switches every later read.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public String getLauncherThemeIndex() {
        // Read with getString, so a value stored under this key as another type throws
        // ClassCastException.
        return prefs.getString(KEY_THEME, "0");
    }

    @Override
    public int getThemeFlags() {
        return prefs.getInt(KEY_THEME_FLAGS, 0);
    }

    @Override
    public boolean useAllAppsGrid() {
        // The all-apps grid and the themed popup default to true; the other flags default to
        // false.
        return prefs.getBoolean(KEY_ALL_APPS_GRID, true);
    }

    @Override
    public boolean useThemedPopup() {
        return prefs.getBoolean(KEY_THEMED_POPUP, true);
    }

    @Override
    public String getExtractedColors() {
        return prefs.getString(KEY_EXTRACTED_COLORS, DEFAULT_EXTRACTED_COLORS);
    }

    @Override
    public int getWallpaperId() {
        // Returns -1 until a wallpaper id has been stored.
        return prefs.getInt(KEY_WALLPAPER_ID, -1);
    }

    @Override
    public boolean isTransparentBackground() {
        return prefs.getBoolean(KEY_TRANSPARENT_BACKGROUND, false);
    }

    @Override
    public boolean isDarkThemePreferred() {
        return prefs.getBoolean(KEY_DARK_THEME, false);
    }

    @Override
    public boolean isCompactViewPreferred() {
        return prefs.getBoolean(KEY_COMPACT_VIEW, false);
    }

    @Override
    public boolean getSyncedDarkTheme(boolean defaultValue) {
        // The caller supplies the value returned while the key is unset.
        return prefs.getBoolean(KEY_SYNCED_DARK_THEME, defaultValue);
    }

    @Override
    public void setSyncedDarkTheme(boolean value, boolean commit) {
        putBoolean(KEY_SYNCED_DARK_THEME, value, commit);
    }

    @Override
    public boolean getSyncedCompactView(boolean defaultValue) {
        return prefs.getBoolean(KEY_SYNCED_COMPACT_VIEW, defaultValue);
    }

    @Override
    public void setSyncedCompactView(boolean value, boolean commit) {
        putBoolean(KEY_SYNCED_COMPACT_VIEW, value, commit);
    }

    private void putBoolean(String key, boolean value, boolean commit) {
        // commit writes synchronously and returns whether it succeeded; that result is not used
        // here. apply updates memory at once and writes to disk in the background.
        SharedPreferences.Editor editor = prefs.edit().putBoolean(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
