/*
 * Tests the launcher's built-in "shortcut:" ids. One test places a shortcut on the workspace and
 * clicks it. Another launches each id through ShortcutActions, with and without matching
 * activities installed. A third covers the lookup helpers for validity, size, title and icon.
 * Activities are added to Robolectric's shadow package manager with intent filters so resolution
 * can find them, and started intents are read back from the shadow application.
 */
package com.tallalia.launchergo.shortcut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.tallalia.launchergo.Launcher;
import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.R;
import com.tallalia.launchergo.clean.WidgetBitmapExtractor;
import com.tallalia.launchergo.widgets.ShortcutIconProvider;
import com.tallalia.launchergo.widgets.ShortcutPlacer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds the component if it is absent, then attaches a filter with one action and one category;
     * a null scheme leaves the filter with no data scheme.
     */
    private void addActivity(ComponentName component, String action, String category, String scheme) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        try {
            pm.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            // Rethrows the shadow's checked exception as an AssertionError, so callers of this
            // helper need no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Requires launchShortcut to return true, then returns the intent it started, or null when it
     * started none.
     */
    private Intent launch(String id) {
        assertTrue(ShortcutActions.launchShortcut(app, id));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPlacedShortcutsClickDials() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        ShortcutPlacer.placeShortcut(launcher, "shortcut:phone");
        // Runs whatever the placement left pending on the main looper before the cell layout is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The placed shortcut is expected to be child 0 of the current cell layout.
        launcher.getWorkspace().getCurrentCellLayout().getChildAt(0).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void eachIdLaunchesItsActivity() {
        assertTrue(launch("shortcut:contacts").hasCategory("android.intent.category.APP_CONTACTS"));
        // With no messaging activity installed, the mms id still returns true but starts no
        // activity.
        assertNull(launch("shortcut:mms"));
        ComponentName messages = new ComponentName("com.example.sms", "com.example.sms.Main");
        addActivity(messages, Intent.ACTION_MAIN, "android.intent.category.APP_MESSAGING", null);
        Intent mms = launch("shortcut:mms");
        assertEquals(messages, mms.getComponent());
        // getFlags is compared exactly, so the launch carries these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, mms.getFlags());

        assertTrue(launch("shortcut:browser").hasCategory("android.intent.category.APP_BROWSER"));
        // From here on, Robolectric fails any startActivity whose intent resolves to no activity.
        shadowOf(app).checkActivities(true);
        ComponentName web = new ComponentName("com.example.web", "com.example.web.Main");
        addActivity(web, Intent.ACTION_VIEW, Intent.CATEGORY_BROWSABLE, "http");
        addActivity(web, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        // Once an http viewer that is also a launcher activity exists, the browser id targets it
        // explicitly.
        assertEquals(web, launch("shortcut:browser").getComponent());

        // The clean id returns true without starting an activity.
        assertNull(launch("shortcut:clean"));
        assertFalse(ShortcutActions.launchShortcut(app, "shortcut:unknown"));
        // The search id is launched from a Launcher activity and returns true.
        assertTrue(ShortcutActions.launchShortcut(Robolectric.setupActivity(Launcher.class), "shortcut:search"));
    }

    @Test
    public void lookupRules() {
        assertTrue(ShortcutChecks.isValidShortcut("shortcut:browser"));
        // wallpaper fails isValidShortcut yet passes isKnownShortcut, while browser does the
        // reverse, so the two checks use different sets of ids.
        assertFalse(ShortcutChecks.isValidShortcut("shortcut:wallpaper"));
        assertFalse(ShortcutChecks.isValidShortcut(""));
        assertTrue(ShortcutChecks.isContactShortcut("shortcut:mms"));
        assertFalse(ShortcutChecks.isContactShortcut("shortcut:browser"));
        assertTrue(ShortcutManager.isKnownShortcut("shortcut:wallpaper"));
        assertFalse(ShortcutManager.isKnownShortcut("shortcut:browser"));
        assertArrayEquals(new int[]{4, 1}, ShortcutManager.getShortcutSize("shortcut:search"));
        // search spans 4 by 1, and a null id falls back to 1 by 1.
        assertArrayEquals(new int[]{1, 1}, ShortcutManager.getShortcutSize(null));
        assertEquals(app.getString(R.string.jimmy_clean_title), ShortcutManager.getShortcutTitle(app, "shortcut:clean"));
        // An unknown id gets an empty title rather than null.
        assertEquals("", ShortcutManager.getShortcutTitle(app, "shortcut:unknown"));

        assertTrue(same(R.drawable.innjoo_icon_clock, WidgetBitmapExtractor.extractor(app, "shortcut:deskclock")));
        // The shuffle id maps to the boost icon.
        assertTrue(same(R.drawable.widget_icon_boost, WidgetBitmapExtractor.extractor(app, "shortcut:shuffle")));
        assertTrue(same(R.drawable.innjoo_icon_bg1, WidgetBitmapExtractor.extractor(app, "shortcut:phone")));
        ShortcutIconProvider icons = new ShortcutIconProvider();
        assertTrue(same(R.drawable.ic_clean_logo, icons.loadIcon(app, "shortcut:clean", LauncherApp.iconWidth, LauncherApp.iconHeight)));
        // At size 0 by 0, the icon provider returns null for the phone id.
        assertNull(icons.loadIcon(app, "shortcut:phone", 0, 0));
    }

    /**
     * sameAs compares dimensions, config and pixels, so the decoded resource must match the
     * extracted bitmap exactly.
     */
    private boolean same(int drawable, Bitmap bitmap) {
        return BitmapFactory.decodeResource(app.getResources(), drawable).sameAs(bitmap);
    }
}
