package com.tallalia.launchergo;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tallalia.launchergo.preferences.LauncherPreferences;
import com.tallalia.launchergo.preferences.PreferenceProviderHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LauncherApp extends Application {

    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAST_NOUGAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    /**
     * Runs background work one task at a time, in the order it was handed in.
     */
    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newSingleThreadExecutor();

    /** Launcher icon size in pixels, set by the Launcher from its grid profile. */
    public static int iconWidth;
    public static int iconHeight;

    private static LauncherApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static LauncherPreferences getPreferences(Context context) {
        return PreferenceProviderHolder.INSTANCE.getProvider(context);
    }

    /**
     * The display size in pixels.
     */
    public static Point getScreenSize() {
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Scales the drawable's bitmap to the launcher icon size, or to its own width before an icon
     * size is set, and never wider than the screen.
     */
    public static Bitmap processBitmap(BitmapDrawable drawable, Point screenSize, Context context) {
        Bitmap bitmap = drawable.getBitmap();
        int width = Math.min(iconWidth > 0 ? iconWidth : bitmap.getWidth(), screenSize.x);
        int height = iconHeight > 0 ? iconHeight : bitmap.getHeight() * width / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
