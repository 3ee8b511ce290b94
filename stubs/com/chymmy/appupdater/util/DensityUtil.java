/*
 * Stand-in for the app updater library's density helper, which can't be had.
 */
package com.chymmy.appupdater.util;

import android.content.Context;

public class DensityUtil {

    /** Density-independent pixels to pixels, with the display density. */
    public static int dp2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
