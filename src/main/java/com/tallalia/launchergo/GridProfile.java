/*
 * Reads the icon size and the gap between icon and label once from dimension resources, as whole
 * pixels for the display density.
 */
package com.tallalia.launchergo;

import android.content.Context;

/**
 * Icon measures of the home screen grid.
 */
public class GridProfile {
    public final int iconSizePx;
    public final int iconDrawablePaddingPx;

    public GridProfile(Context context) {
        iconSizePx = context.getResources().getDimensionPixelSize(R.dimen.icon_size);
        iconDrawablePaddingPx = context.getResources().getDimensionPixelSize(R.dimen.icon_drawable_padding);
    }
}
