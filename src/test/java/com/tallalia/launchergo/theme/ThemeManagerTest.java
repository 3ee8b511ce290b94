/*
 * Checks how ThemeManager reads the theme index and flags from default shared preferences, and how
 * DefaultThemeProvider chooses and keeps its all-apps and popup views. Each theme test writes the
 * preferences, calls refreshTheme, and then checks the flag, enabled and context-wrapping results.
 * ThemeManager is a single shared instance, so each test writes its own preferences before
 * reading.
 */
package com.tallalia.launchergo.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.tallalia.launchergo.allapps.theme.AllAppsContainer;
import com.tallalia.launchergo.allapps.theme.AllAppsGrid;
import com.tallalia.launchergo.allapps.theme.AllAppsList;
import com.tallalia.launchergo.popup.theme.PlainPopup;
import com.tallalia.launchergo.popup.theme.PopupContainer;
import com.tallalia.launchergo.popup.theme.ThemedPopup;
import com.tallalia.launchergo.preferences.PreferenceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared singleton: state set by refreshTheme carries over between calls.
     */
    private final ThemeManager themes = ThemeManager.INSTANCE;

    /**
     * The index is stored as a string and the flags as an int; loadThemeIndex parses the string.
     */
    private void store(String index, int flags) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PreferenceProvider.KEY_THEME, index)
                .putInt(PreferenceProvider.KEY_THEME_FLAGS, flags).commit();
    }

    private static int resolve(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows attribute references, so data holds the final color and not a
        // reference id.
        theme.resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void storedIndexAndFlagsChooseTheTheme() {
        store("2", 4);
        assertEquals(2, themes.loadThemeIndex(app));
        themes.refreshTheme(app);
        assertTrue(themes.isThemeFlagSet(4));
        assertFalse(themes.isThemeFlagSet(8));
        // A set flag (4) yields a wrapper whose theme resolves colorBackground to black; an unset
        // flag (8) returns the context itself.
        ContextThemeWrapper wrapped = (ContextThemeWrapper) themes.wrapContext(app, 4);
        assertEquals(Color.BLACK, resolve(wrapped.getTheme(), android.R.attr.colorBackground));
        assertSame(app, themes.wrapContext(app, 8));

        Activity settings = Robolectric.setupActivity(Activity.class);
        // applyTheme on an activity makes its window background resolve to black.
        themes.applyTheme(settings);
        assertEquals(Color.BLACK, resolve(settings.getTheme(), android.R.attr.windowBackground));

        // Index 0 turns theming off even with flag 4 stored, so wrapContext returns the context
        // unchanged.
        store("0", 4);
        themes.refreshTheme(app);
        assertFalse(themes.isThemeEnabled());
        assertSame(app, themes.wrapContext(app, 4));
    }

    @Test(expected = NumberFormatException.class)
    public void aNonNumericIndexThrows() {
        store("dark", 0);
        themes.loadThemeIndex(app);
    }

    @Test
    public void factoryKeepsItsViewsUntilThePreferenceFlips() {
        DefaultThemeProvider factory = new DefaultThemeProvider();
        // With both preferences unset, the factory gives the grid and the themed popup.
        AllAppsContainer grid = factory.getAllAppsView(app);
        PopupContainer themed = factory.getPopupView(app);
        assertTrue(grid instanceof AllAppsGrid);
        assertTrue(themed instanceof ThemedPopup);
        // Repeated calls return the same instances while the preferences stay unchanged.
        assertSame(grid, factory.getAllAppsView(app));
        assertSame(themed, factory.getPopupView(app));

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PreferenceProvider.KEY_ALL_APPS_GRID, false)
                .putBoolean(PreferenceProvider.KEY_THEMED_POPUP, false).commit();
        // Turning both preferences off yields new list and plain popup views, and the list is then
        // kept across calls.
        AllAppsContainer list = factory.getAllAppsView(app);
        assertTrue(list instanceof AllAppsList);
        assertTrue(factory.getPopupView(app) instanceof PlainPopup);
        assertSame(list, factory.getAllAppsView(app));
        assertNotSame(grid, list);
    }
}
