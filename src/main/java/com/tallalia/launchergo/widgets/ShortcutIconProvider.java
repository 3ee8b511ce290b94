/*
 * Maps a shortcut intent string to a bundled bitmap, decoded from resources on each call.
 */
package com.tallalia.launchergo.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tallalia.launchergo.R;

public class ShortcutIconProvider {

    public Bitmap loadIcon(Context context, String intent, int iconWidth, int iconHeight) {
        // Switching on a null string throws NullPointerException; unknown intents fall through to
        // return null, so callers must accept a null bitmap.
        switch (intent) {
            case "shortcut:clean":
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_clean_logo);
            case "shortcut:deskclock":
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.innjoo_icon_clock);
        }
        return null;
    }


}
