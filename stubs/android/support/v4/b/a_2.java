/*
 * Stand-in for the support library's colour utils under their shortened name. It hands on to the
 * served ColorUtils.
 */
package android.support.v4.b;

import android.support.v4.graphics.ColorUtils;

public class a_2 {

    /** The contrast ratio of a foreground colour over an opaque background colour. */
    public static double b(int foreground, int background) {
        return ColorUtils.calculateContrast(foreground, background);
    }

    /** The colour with its alpha set, 0 to 255. */
    public static int c(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
