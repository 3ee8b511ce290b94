/*
 * Picks a bitmap resource for a shortcut intent string by checking substrings in a fixed order, so
 * the first match wins, and falls back to a default drawable when none matches.
 */
package com.tallalia.launchergo.clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tallalia.launchergo.R;

public class WidgetBitmapExtractor {
    public static final String CLEAN_SHORTCUT_SPECIAL_INTENT = "shortcut:clean";

    public static Bitmap extractor(Context context, String intentStr){
        // intentStr must not be null, since contains is called on it directly.
        if(intentStr.contains("shortcut:deskclock")){
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.innjoo_icon_clock);
        }else if(intentStr.contains(CLEAN_SHORTCUT_SPECIAL_INTENT)){
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_icon_boost);
        }else if(intentStr.contains("shortcut:shuffle")){
            // The shuffle shortcut gets the same drawable as the clean shortcut.
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_icon_boost);
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.innjoo_icon_bg1);
    }
}
