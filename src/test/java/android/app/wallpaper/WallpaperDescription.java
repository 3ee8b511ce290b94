/*
 * Test shim: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the
 * Android 15 jar that the tests run on lacks. Only its name is needed there.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
