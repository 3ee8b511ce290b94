package com.tallalia.launchergo.dynamicui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.graphics.Palette;
import android.util.Log;

import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Slot-indexed store of extracted colors and light/dark flags. It is serialized as a
 * comma-separated string for the settings provider.
 */
public class ColorPalette {

    /**
     * Array of integer colors and flags; -1 marks an unset color.
     */
    private int[] colors;

    /**
     * Create an empty palette.
     */
    public ColorPalette() {
        // A new array is all zeros, so slots read as unset (-1) only after
        // setColorsFromPalette(null) or an explicit -1. Slots 15 and 16 hold flags written by
        // setTextColors, not colors.
        colors = new int[18];

        // Slot 0 is fixed and can't be changed through setColor.
        colors[0] = 8;
    }

    /**
     * Set a color at a given array index.
     */
    public void setColor(int colorIndex, int color) {
        if (colorIndex <= 0 || colorIndex >= colors.length) {
            Log.e("ExtractedColors", "Attempted to set a color at an invalid index " + colorIndex);
            return;
        }
        colors[colorIndex] = color;
    }

    /**
     * Return a comma separated list of the colors for this ColorPalette.
     */
    String serialize() {
        StringBuilder builder = new StringBuilder();

        // Every value, including the last, is followed by a comma: the values 8, 0, -1 give
        // "8,0,-1,".
        for (int i : colors) {
            builder.append(i);
            builder.append(",");
        }
        return builder.toString();
    }

    // deserializes a comma separated list of ints into the color array
    void deserialize(String str) {
        // String.split drops the trailing empty piece, so "8,0,-1," yields three entries. The
        // array takes that length, which need not be 18.
        String[] strings = str.split(",");
        colors = new int[strings.length];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = Integer.parseInt(strings[i]);
        }
    }

    // Restores the colors saved in the preferences.
    public void loadFromPreferences(Context context) {
        String sharedPref = LauncherApp.getPreferences(context).getExtractedColors();
        deserialize(sharedPref);
    }

    public int getColor(int colorIndex, int fallback) {
        // Index 0 and out-of-range indexes always give the fallback, as does any slot holding -1.
        if (colorIndex <= 0 || colorIndex >= colors.length) {
            return fallback;
        }
        if (colors[colorIndex] == -1) {
            return fallback;
        }
        return colors[colorIndex];
    }

    public void setColorsFromPalette(Palette extractedColors) {
        if (extractedColors == null) {
            // Only slots 1 to 16 change here: setColor leaves slot 0 as it is, and slot 17 lies
            // past the loop.
            for (int i = 0; i < 17; i++) {
                setColor(i, -1);  // -1 indicates unset color.
            }
        } else {
            // Extract the colors that we actually want.
            Palette.Swatch dominantSwatch = extractedColors.getDominantSwatch();
            int mutedColor = extractedColors.getMutedColor(-1);
            int vibrantColor = extractedColors.getVibrantColor(-1);
            int lightVibrantColor = extractedColors.getLightVibrantColor(-1);
            int darkMutedColor = extractedColors.getDarkMutedColor(-1);
            int darkVibrantColor = extractedColors.getDarkVibrantColor(-1);
            Palette.Swatch secondarySwatch = getSecondarySwatch(extractedColors);

            // Assign the palette colors.
            setColor(3, dominantSwatch != null ? dominantSwatch.getRgb() : -1);
            setColor(11, dominantSwatch != null ? ColorUtils
                    .setAlphaComponent(dominantSwatch.getBodyTextColor(), 255) : -1);
            setColor(5, darkMutedColor);
            setColor(6, darkVibrantColor);
            setColor(4, secondarySwatch != null ? secondarySwatch.getRgb() : -1);
            setColor(10, secondarySwatch != null ?
                    ColorUtils.setAlphaComponent(
                            secondarySwatch.getBodyTextColor(), 255) : -1);
            setColor(7, lightVibrantColor);
            setColor(8, mutedColor);
            setColor(9, vibrantColor);
        }
    }

    /**
     * The swatch with the second largest population, or null when there are fewer than two.
     */
    private static Palette.Swatch getSecondarySwatch(Palette palette) {
        List<Palette.Swatch> swatches = new ArrayList<>(palette.getSwatches());
        if (swatches.size() < 2) {
            return null;
        }
        Collections.sort(swatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch first, Palette.Swatch second) {
                return Integer.compare(second.getPopulation(), first.getPopulation());
            }
        });
        return swatches.get(1);
    }

    /**
     * Sets the light/dark flags (slots 15 and 16) and the text colors derived from the
     * extracted palette.
     */
    public void setTextColors(Palette extractedColors) {
        // A null palette leaves the flags and text colors as they were.
        if (extractedColors != null) {

            // The light test runs first, so a palette that passes both tests, such as one with no
            // contenders, is marked light.
            if (WallpaperColorUtils.isLightPalette(extractedColors)) {
                setColor(15, 1);
                setColor(16, 0);
            } else if (WallpaperColorUtils.isDarkPalette(extractedColors)) {
                setColor(15, 0);
                setColor(16, 1);
            } else {
                setColor(15, 0);
                setColor(16, 0);
            }

            setColor(12,
                    extractedColors.getMutedColor(-1));
            setColor(14,
                    extractedColors.getDarkMutedColor(-1));
            setColor(1,
                    extractedColors.getVibrantColor(-1));
            setColor(13,
                    extractedColors.getDarkVibrantColor(-1));
        }
    }

    public int computeColor(Context context) {
        // A transparent background overrides every flag and returns 0.
        if (LauncherApp.getPreferences(context).isTransparentBackground()) {
            return Color.TRANSPARENT;
        }

        boolean backgroundTransparency = LauncherApp.getPreferences(context).isDarkThemePreferred();

        // The flags written by setTextColors decide which colors and alpha values are used.
        if (getColor(15, 0) == 1) {
            // Flag 15 is checked before 16, so if both were 1 this branch applies. Slot 12 is
            // preferred, then slot 14, then opaque black.
            return backgroundTransparency
                    ? ColorUtils.setAlphaComponent(getColor(12, getColor(14, Color.BLACK)), 51)
                    : ColorUtils.setAlphaComponent(Color.BLACK, 30);
        }
        if (getColor(16, 0) == 1) {
            // Slot 1 is preferred, then slot 13, then opaque white (-0x1 is 0xFFFFFFFF).
            return backgroundTransparency
                    ? ColorUtils.setAlphaComponent(getColor(1, getColor(13, Color.WHITE)), 63)
                    : ColorUtils.setAlphaComponent(
                    (ThemeManager.INSTANCE.isThemeFlagSet(4)) ? Color.BLACK : Color.WHITE, 45);
        }
        // Neither flag set, which includes a fresh palette: slot 13 first, then slot 1, then
        // white.
        return backgroundTransparency
                ? ColorUtils.setAlphaComponent(getColor(13, getColor(1, Color.WHITE)), 102)
                : ColorUtils.setAlphaComponent(
                (ThemeManager.INSTANCE.isThemeFlagSet(4)) ? Color.BLACK : Color.WHITE, 63);
    }

    /**
     * Picks white or black for the status bar depending on the palette.
     */
    public void setStatusBarColor(Palette palette) {
        setColor(2, WallpaperColorUtils.isLightPalette(palette) ?
                Color.WHITE : Color.BLACK);
    }

    /**
     * Picks white or black for the navigation bar depending on the palette.
     */
    public void setNavigationBarColor(Palette palette) {
        setColor(17, WallpaperColorUtils.isLightPalette(palette) ?
                Color.WHITE : Color.BLACK);
    }

    public boolean isStatusBarUnset() {
        // Wallpaper extraction may not have run yet, so the color can still be unset.
        final int statusBarColor = getColor(2, -1);
        // True for a stored -1, and also when a deserialized string had fewer than three values.
        return statusBarColor == -1;
    }

    public boolean isNavigationBarUnset() {
        // Wallpaper extraction may not have run yet, so the color can still be unset.
        final int navigationBarColor = getColor(17, -1);
        return navigationBarColor == -1;
    }

}
