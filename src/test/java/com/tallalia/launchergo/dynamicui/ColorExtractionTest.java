/*
 * Covers wallpaper color extraction and ColorPalette's background-color computation. The first
 * test sets a two-tone wallpaper under the StaticWallpaper shadow and checks that
 * WallpaperColorUtils starts ColorExtractionService. It then runs the service inline and compares
 * the stored palette with one generated directly from the same bitmap. After that, repeated checks
 * must stop starting the service until the wallpaper changes. The second test walks computeColor
 * through the transparency preference, two palette slots and the theme flags, refreshing
 * ThemeManager after each theme change.
 */
package com.tallalia.launchergo.dynamicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.graphics.Palette;

import com.tallalia.launchergo.HostShadows;
import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.preferences.PreferenceProvider;
import com.tallalia.launchergo.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.StaticWallpaper.class)
public class ColorExtractionTest {

    /**
     * The application is shared by every step, so preferences written by one step are seen by the
     * next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a 50 by 100 bitmap: rows 0 to 49 take top and rows 50 to 99 take bottom, so each
     * color covers 2500 pixels.
     */
    private static Bitmap halves(int top, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 50; x++) {
                bitmap.setPixel(x, y, y < 50 ? top : bottom);
            }
        }
        return bitmap;
    }

    private Intent updateAndWait() throws Exception {
        WallpaperColorUtils.updateColorsIfNeeded(app);
        // The empty task is submitted after whatever updateColorsIfNeeded queued on the pool, and
        // get() blocks until it has run.
        LauncherApp.THREAD_POOL_EXECUTOR.submit(() -> { }).get();
        // Returns null when no service was started, which the repeated check below relies on.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void extractionStoresTheWallpaperPaletteAndId() throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(app);
        Bitmap wallpaper = halves(0xFFE0E0E0, 0xFF303030);
        manager.setBitmap(wallpaper);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(ColorExtractionService.class.getName(), updateAndWait().getComponent().getClassName());

        // Calls onHandleIntent directly with a null intent, so the extraction runs on the test
        // thread before the palette is read.
        Robolectric.buildIntentService(ColorExtractionService.class).create().get().onHandleIntent(null);

        ColorPalette palette = new ColorPalette();
        palette.loadFromPreferences(app);
        // Two halves of equal population: the first swatch is the dominant one, the other second.
        List<Palette.Swatch> swatches = Palette.from(wallpaper).generate().getSwatches();
        assertEquals(swatches.get(0).getRgb(), palette.getColor(3, 0));
        assertEquals(swatches.get(1).getRgb(), palette.getColor(4, 0));
        assertEquals(Color.BLACK, palette.getColor(17, 0));
        assertFalse(palette.isNavigationBarUnset());
        assertEquals(0, palette.getColor(15, -1));
        assertEquals(1, palette.getColor(16, -1));
        // The stored wallpaper id must equal the system wallpaper's id.
        assertEquals(manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM),
                LauncherApp.getPreferences(app).getWallpaperId());

        // The first check after the extraction syncs the preferences, and that asks for one more.
        updateAndWait();
        // With the preferences synced and the wallpaper unchanged, a check starts no service.
        assertNull(updateAndWait());
        // Swapping the two halves changes the wallpaper, so the next check must start the service
        // again.
        manager.setBitmap(halves(0xFF303030, 0xFFE0E0E0));
        assertEquals(ColorExtractionService.class.getName(), updateAndWait().getComponent().getClassName());
    }

    @Test
    public void computeColorFollowsTransparencyThenTheFlags() {
        ColorPalette palette = new ColorPalette();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PreferenceProvider.KEY_TRANSPARENT_BACKGROUND, true).commit();
        // With transparency on, the result is 0 before any theme is set.
        assertEquals(0, palette.computeColor(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PreferenceProvider.KEY_TRANSPARENT_BACKGROUND, false)
                .putString(PreferenceProvider.KEY_THEME, "1").putInt(PreferenceProvider.KEY_THEME_FLAGS, 0).commit();
        ThemeManager.INSTANCE.refreshTheme(app);

        // Theme 1 with flags 0 and no slots set gives white at alpha 0x3F.
        assertEquals(0x3FFFFFFF, palette.computeColor(app));
        palette.setColor(16, 1);
        // Setting slot 16 to 1 keeps white but lowers the alpha to 0x2D.
        assertEquals(0x2DFFFFFF, palette.computeColor(app));
        palette.setColor(15, 1);
        // Setting slot 15 to 1 as well switches to black at alpha 0x1E.
        assertEquals(0x1E000000, palette.computeColor(app));

        palette.setColor(15, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(PreferenceProvider.KEY_THEME_FLAGS, 4).commit();
        ThemeManager.INSTANCE.refreshTheme(app);
        // With slot 15 back at 0 and theme flag 4 set, the result is black at alpha 0x2D.
        assertEquals(0x2D000000, palette.computeColor(app));
    }
}
