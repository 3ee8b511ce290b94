/*
 * Keeps the launcher's theme state in static fields and maps the stored theme index onto launcher,
 * settings and settings-home style resources. refreshTheme copies the index and flag bits from the
 * preference provider, and the other methods read that shared state. applyTheme and wrapInflater
 * refresh the preferences and call refreshTheme first, while isThemeFlagSet and wrapContext use
 * whatever the last refresh stored.
 */
package com.tallalia.launchergo.theme;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.R;
import com.tallalia.launchergo.preferences.LauncherPreferences;
import com.tallalia.launchergo.preferences.PreferenceProviderHolder;

public final class ThemeManager {

    public static final ThemeManager INSTANCE = new ThemeManager();

    /**
     * Index into the three style arrays, so only 0, 1 or 2 are usable; 0 also means theming is
     * off.
     */
    private static int currentTheme;
    private static boolean themeEnabled = true;
    private static int flags;

    /**
     * Each array lists the default, Dark and Black styles in that order, so one theme index picks
     * the matching variant from all three.
     */
    private static final int[] launcherThemes = {R.style.LauncherTheme
            , R.style.LauncherTheme_Dark, R.style.LauncherTheme_Black};
    private static final int[] settingsThemes = {R.style.SettingsTheme
            , R.style.SettingsTheme_Dark, R.style.SettingsTheme_Black};
    private static final int[] settingsHomeThemes = {R.style.SettingsHome
            , R.style.SettingsHome_Dark, R.style.SettingsHome_Black};

    private ThemeManager() {
    }

    public int getCurrentTheme() {
        return currentTheme;
    }

    public boolean isThemeEnabled() {
        return themeEnabled;
    }

    /**
     * Loads the Launcher Theme specified in the preferences and returns the
     * appropriate index.
     * @param context app Context
     * @return index
     */
    public int loadThemeIndex(Context context) {
        LauncherPreferences prefs = LauncherApp.getPreferences(context);
        prefs.refresh(context);
        String index = PreferenceProviderHolder.INSTANCE.getProvider(context).getLauncherThemeIndex();
        // Integer.parseInt throws NumberFormatException if the stored index is not a decimal
        // integer; this method does not update currentTheme.
        return Integer.parseInt(index);
    }

    public void refreshTheme(Context context) {
        LauncherPreferences prefs = PreferenceProviderHolder.INSTANCE.getProvider(context);
        currentTheme = Integer.parseInt(prefs.getLauncherThemeIndex());
        // Index 0 disables theming, which makes isThemeFlagSet false for every flag whatever the
        // stored flag bits are.
        themeEnabled = currentTheme != 0;
        flags = prefs.getThemeFlags();
    }

    public boolean isThemeFlagSet(int flag) {
        // Example: stored flags 0b0110 with flag 0b0010 gives true; the same call gives false
        // while currentTheme is 0.
        return themeEnabled && (flag & flags) != 0;
    }

    public Context wrapContext(Context context, int flag) {
        if (isThemeFlagSet(flag)) {
            // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
            return new ContextThemeWrapper(context, launcherThemes[currentTheme]);
        } else {
            return context;
        }
    }


    /**
     * Applies the current theme to an Activity.
     * @param activity the Settings Activity
     */
    public void applyTheme(Activity activity) {
        LauncherApp.getPreferences(activity).refresh(activity);
        refreshTheme(activity);
        if (themeEnabled) {
            // When theming is off the activity keeps the theme it already had.
            activity.setTheme(settingsHomeThemes[currentTheme]);
        }
    }

    /**
     * Wraps around LayoutInflater and returns an instance which respects the
     * current theme.
     * @param layoutInflater the LayoutInflater
     * @return wrapped LayoutInflater
     */
    public LayoutInflater wrapInflater(LayoutInflater layoutInflater) {
        Context context = layoutInflater.getContext();
        LauncherApp.getPreferences(context).refresh(context);
        refreshTheme(context);
        // Unlike applyTheme, this wraps even when theming is off, using the first settings style
        // for index 0.
        return LayoutInflater.from(new ContextThemeWrapper(context,
                settingsThemes[currentTheme]));
    }

}
