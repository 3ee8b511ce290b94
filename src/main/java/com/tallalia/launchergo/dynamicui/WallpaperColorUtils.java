/*
 * Decides when wallpaper colors must be extracted again and supplies the contrast tests used to
 * classify a palette. updateColorsIfNeeded does its checks on LauncherApp.THREAD_POOL_EXECUTOR. It
 * compares the current wallpaper id with the stored one and re-syncs two preferences, and if
 * either step reports a change it starts ColorExtractionService through startExtractionService.
 * isLightPalette and isDarkPalette weigh each swatch's population by whether the swatch contrasts
 * with white or with black.
 */
package com.tallalia.launchergo.dynamicui;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.graphics.Palette;

import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.preferences.LauncherPreferences;

import java.util.List;

public class WallpaperColorUtils {

    public static void updateColorsIfNeeded(final Context context) {
        LauncherApp.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The || short-circuits, so when the wallpaper id changed,
                // syncPreferenceWithWallpaper does not run on this call.
                if (wallpaperChanged(context) || syncPreferenceWithWallpaper(context)) {
                    startExtractionService(context);
                }
            }
        });
    }

    public static void startExtractionService(Context context) {
        // From Oreo the service has to be started with startForegroundService.
        // ColorExtractionService.onCreate answers by calling startForeground when
        // LauncherApp.ATLEAST_OREO holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(
                    new Intent(context, ColorExtractionService.class));
        } else {
            context.startService(
                    new Intent(context, ColorExtractionService.class));
        }
    }

    private static boolean wallpaperChanged(Context context) {
        // getWallpaperId returns -1 whenever this flag is false, so there would be nothing to
        // compare; those releases rely on the preference sync alone.
        final boolean canComputeWallpaperColors = LauncherApp.ATLEAST_NOUGAT;
        if (!canComputeWallpaperColors) {
            return false;  // No comparison necessary.
        }

        final WallpaperManager manager = WallpaperManager.getInstance(context);
        final LauncherPreferences prefs = LauncherApp.getPreferences(context);
        final int wallpaperId = getWallpaperId(manager);
        final int lastWallpaperId = prefs.getWallpaperId();
        return wallpaperId != lastWallpaperId;
    }

    public static int getWallpaperId(WallpaperManager manager) {
        if (LauncherApp.ATLEAST_NOUGAT) {
            // FLAG_SYSTEM reads the home screen wallpaper's id, not the lock screen's.
            return manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        }
        return -1;  // Wallpaper ids are not available.
    }

    public static boolean isLightPalette(Palette palette) {
        // Light means white does not win the population vote. Example: swatches contrasting with
        // white total 300 and the rest 700, so white is not dominant and the palette counts as
        // light.
        return !isColorDominant(Color.WHITE, palette.getSwatches());
    }

    public static boolean isDarkPalette(Palette palette) {
        // Same vote against black: dark means the swatches contrasting with black do not outnumber
        // the rest.
        return !isColorDominant(Color.BLACK, palette.getSwatches());
    }

    private static boolean isColorDominant(int color, List<Palette.Swatch> contenders) {
        // Perform a population distribution between color and the not-color:
        int match = 0;
        int nonMatch = 0;

        for (Palette.Swatch contender : contenders) {
            if (isContrasting(color, contender.getRgb())) {
                match += contender.getPopulation();
            } else {
                nonMatch += contender.getPopulation();
            }
        }

        // Ties go to nonMatch. An empty swatch list (0 against 0) is therefore never dominant,
        // which makes both isLightPalette and isDarkPalette true for it.
        return match > nonMatch;
    }

    private static boolean isContrasting(int color1, int color2) {
        // calculateContrast needs an opaque background, so the swatch color is made opaque first.
        // A ratio of 2 or more counts as contrasting; for example, white against mid grey #808080
        // gives about 3.9.
        return ColorUtils.calculateContrast(color1, ColorUtils.setAlphaComponent(color2, 255)) >= 2;
    }

    /**
     * Stores the current values of the two synced preferences where the stored values differ.
     * @param c The context used to read the preferences.
     * @return True if syncing preferences was necessary.
     */
    private static boolean syncPreferenceWithWallpaper(Context c) {
        LauncherPreferences prefs = LauncherApp.getPreferences(c);
        boolean syncOccurred = false;
        final boolean preferDarkTheme = prefs.isDarkThemePreferred();
        final boolean preferCompactView = prefs.isCompactViewPreferred();
        // The stored value is read with the opposite of the current value as its default. A
        // missing stored value therefore always counts as different and gets written.
        if (prefs.getSyncedDarkTheme(!preferDarkTheme) != preferDarkTheme) {
            prefs.setSyncedDarkTheme(preferDarkTheme, false);
            syncOccurred = true;
        }

        if (prefs.getSyncedCompactView(!preferCompactView) != preferCompactView) {
            prefs.setSyncedCompactView(preferCompactView, false);
            syncOccurred = true;
        }

        return syncOccurred;
    }

}
