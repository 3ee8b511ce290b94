/*
 * Reads the current wallpaper on the service's worker thread, turns it into a ColorPalette and
 * hands the serialized palette and the wallpaper id to the launcher's settings provider. onCreate
 * first promotes the service to the foreground on Oreo and later, which pairs with the
 * startForegroundService call in WallpaperColorUtils. onHandleIntent picks the bitmap source,
 * either a live wallpaper's thumbnail or the static wallpaper drawable. extractColors then runs
 * four Palette passes: one over the whole bitmap, one over the bottom half for text colors, one
 * over the top strip and one over the bottom strip, each filling different palette slots.
 */
package com.tallalia.launchergo.dynamicui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;

import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.LauncherContract;
import com.tallalia.launchergo.R;

public class ColorExtractionService extends IntentService {

    public ColorExtractionService() {
        // IntentService uses this name for its worker thread.
        super("ColorExtractionService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (LauncherApp.ATLEAST_OREO) {
            // The channel has to be registered before the notification built below can refer to
            // its id on Oreo and later.
            NotificationChannel chan = new NotificationChannel("color_extraction_channel_1", "Wallpaper color extraction", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "color_extraction_channel_1");
            Notification notification = notificationBuilder.setContentTitle("")
                    .setContentText("")
                    .build();
            // A service started with startForegroundService must call startForeground soon after
            // it starts, so this runs in onCreate before any extraction work; the notification id
            // must be non-zero.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        // The id is read before extraction so it is stored together with the colors from the same
        // wallpaper; it is -1 below Nougat.
        int wallpaperId = WallpaperColorUtils.getWallpaperId(wallpaperManager);
        // The palette starts with the constructor values. When there is no live wallpaper and no
        // storage permission, neither branch runs and those values are what gets serialized and
        // sent.
        ColorPalette colorPalette = new ColorPalette();
        PackageManager packageManager = getApplicationContext().getPackageManager();
        // A non-null WallpaperInfo means a live wallpaper, so its thumbnail image stands in for
        // the wallpaper bitmap.
        if (wallpaperManager.getWallpaperInfo() != null) {
            // Load bitmap of live wallpaper thumbnail.
            try {
                extractColors(((BitmapDrawable) wallpaperManager.getWallpaperInfo()
                        .loadThumbnail(packageManager)).getBitmap(), colorPalette);
            } catch (NullPointerException e) {
                // A null thumbnail ends up here. setColorsFromPalette(null) marks slots 1 to 16 as
                // unset (-1), and setTextColors(null) changes nothing.
                colorPalette.setColorsFromPalette(null);
                colorPalette.setTextColors(null);
            }
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(),
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // Load static wallpaper and compute Palette colors.
            extractColors(((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap(),
                    colorPalette);
        }
        // The palette is sent as comma separated ints: slot 0 (fixed at 8) first, every value
        // followed by a comma.
        String serializedColorPalette = colorPalette.serialize();
        Bundle extras = new Bundle();
        extras.putInt("extra_wallpaperId", wallpaperId);
        extras.putString("extra_extractedColors", serializedColorPalette);
        // The provider method named here receives both extras; this service writes no preferences
        // itself.
        getContentResolver().call(LauncherContract.Settings.AUTHORITY_URI,
                "set_extracted_colors_and_wallpaper_id_setting", null, extras);
    }

    /**
     * Extracts primary, secondary, text, status bar and navigation bar colors from the provided
     * bitmap and modifies the given ColorPalette object to save the colors.
     */
    private void extractColors(Bitmap bitmap, ColorPalette colorPalette) {

        // Construct a palette from the whole bitmap.
        colorPalette.setColorsFromPalette(Palette.from(bitmap).generate());

        // Apply a text color palette.
        colorPalette.setTextColors(Palette.from(bitmap)
                .setRegion(0, (int) (0.5f * bitmap.getHeight()), bitmap.getWidth(), bitmap.getHeight())
                .clearFilters().generate());

        // Apply the status bar palette.
        int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        // clearFilters keeps near-black and near-white swatches, which the light and dark tests
        // depend on. The text pass above samples the bottom half, e.g. (0, 960, 1080, 1920) on a
        // 1080x1920 bitmap. This pass takes only the top strip, e.g. (0, 0, 1080, 72) for a 72 px
        // status bar, and sets slot 2 to white or black.
        colorPalette.setStatusBarColor(Palette.from(bitmap)
                .setRegion(0, 0, bitmap.getWidth(), statusBarHeight)
                .clearFilters().generate());

        // Apply the navigation bar palette.
        int navigationBarHeight = getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
        // Mirrors the status bar pass at the bottom edge: with a 126 px navigation bar on a
        // 1080x1920 bitmap the region is (0, 1794, 1080, 1920), and the result goes to slot 17.
        colorPalette.setNavigationBarColor(Palette.from(bitmap)
                .setRegion(0, bitmap.getHeight() - navigationBarHeight, bitmap.getWidth(), bitmap.getHeight())
                .clearFilters().generate());
    }

}
