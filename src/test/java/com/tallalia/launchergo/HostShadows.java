/*
 * Supplies two Robolectric shadows for tests. One gives getProcessMemoryInfo a blank
 * Debug.MemoryInfo for each pid. The other makes WallpaperManager.getDrawable wrap the shadow's
 * system wallpaper bitmap in a BitmapDrawable.
 */
package com.tallalia.launchergo;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host parts that Robolectric leaves empty: per-process memory, and the static wallpaper.
 */
public class HostShadows {

    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One entry per pid, in the same order, so callers indexing by position get a non-null
            // record whose fields are zero.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
            }
            return infos;
        }
    }

    @Implements(WallpaperManager.class)
    public static class StaticWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            return new BitmapDrawable(getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }
}
