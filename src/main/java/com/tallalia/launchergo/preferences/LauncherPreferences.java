package com.tallalia.launchergo.preferences;

import android.content.Context;

/**
 * The launcher's settings.
 */
public interface LauncherPreferences {

    void refresh(Context context);

    /** The launcher theme index as a decimal string: 0 default, 1 Dark, 2 Black. */
    String getLauncherThemeIndex();

    int getThemeFlags();

    boolean useAllAppsGrid();

    boolean useThemedPopup();

    /** The wallpaper colours as ColorPalette serializes them. */
    String getExtractedColors();

    int getWallpaperId();

    boolean isTransparentBackground();

    boolean isDarkThemePreferred();

    boolean isCompactViewPreferred();

    boolean getSyncedDarkTheme(boolean defaultValue);

    void setSyncedDarkTheme(boolean value, boolean commit);

    boolean getSyncedCompactView(boolean defaultValue);

    void setSyncedCompactView(boolean value, boolean commit);
}
