/*
 * Runs the launcher under Robolectric and checks it end to end. It covers picking the clean
 * shortcut from the long-press picker, storing it and rebinding it after a restart, and the picker
 * item's geometry. It also covers overflow of shortcuts to a new page, the clean animation and
 * tip, the memory ring's sweep, and the widget pick request. Helpers drive the picker by
 * long-pressing the workspace and idling the main looper, and they count favorites rows through
 * the content provider.
 */
package com.tallalia.launchergo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.TextView;

import com.tallalia.launchergo.clean.CleanContainer;
import com.tallalia.launchergo.clean.CleanMasterView;
import com.tallalia.launchergo.clean.CleanUtil;
import com.tallalia.launchergo.shortcut.CleanShortcut;
import com.tallalia.launchergo.widgets.ShortcutPlacer;
import com.tallalia.launchergo.widgets.WidgetPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Class-level shadows apply to every test here, so process memory queries return blank records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.ProcessMemory.class)
public class LauncherTest {

    private static Dialog openPicker(Launcher launcher) {
        // Fails unless the workspace's long click was handled. The dialog that
        // Launcher.onLongClick shows is then the latest dialog.
        assertTrue(launcher.getWorkspace().performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling the main looper runs the queued tasks, so the grid has laid out its item views
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Dialog pickClean(Launcher launcher) {
        Dialog dialog = openPicker(launcher);
        GridView grid = dialog.findViewById(R.id.gridView);
        View item = grid.getChildAt(0);
        // The first grid item must be the one labelled Clean.
        assertEquals("Clean", ((TextView) item.findViewById(R.id.widget_label)).getText().toString());
        // Goes through the GridView's item-click path with position 0 and id 0.
        grid.performItemClick(item, 0, 0);
        return dialog;
    }

    private static int favoritesRows(Launcher launcher) {
        // Counts only rows whose intent is the clean shortcut, going through LauncherProvider as
        // the app does.
        Cursor c = launcher.getContentResolver().query(LauncherContract.Favorites.contentUri,
                new String[]{"intent"}, "intent = ?", new String[]{"shortcut:clean"}, null);
        int rows = c.getCount();
        c.close();
        return rows;
    }

    @Test
    public void pickingCleanPlacesItOnceAndARestartBindsIt() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        Dialog dialog = pickClean(launcher);
        // The first pick places the shortcut and closes the picker. The page gains one
        // CleanMasterView, and one row is stored.
        assertFalse(dialog.isShowing());
        CellLayout page = launcher.getWorkspace().getCurrentCellLayout();
        assertEquals(1, page.getChildCount());
        assertTrue(page.getChildAt(0) instanceof CleanMasterView);
        assertEquals(1, favoritesRows(launcher));

        // Picking again must not add a second copy: a toast reports it is already added, the
        // picker stays open, and the row count stays at 1.
        dialog = pickClean(launcher);
        assertEquals(launcher.getString(R.string.widget_added), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, favoritesRows(launcher));

        // A new activity rebuilds its workspace from the stored rows, so the shortcut comes back
        // as a CleanMasterView.
        Launcher restarted = Robolectric.setupActivity(Launcher.class);
        View bound = restarted.getWorkspace().getCurrentCellLayout().getChildAt(0);
        assertTrue(bound instanceof CleanMasterView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void thePickerShowsItsItemWhole() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        Dialog dialog = openPicker(launcher);
        View item = ((GridView) dialog.findViewById(R.id.gridView)).getChildAt(0);
        TextView label = item.findViewById(R.id.widget_label);
        Rect icon = new Rect(), badge = new Rect(), shown = new Rect();
        item.findViewById(R.id.widget_icon).getGlobalVisibleRect(icon);
        item.findViewById(R.id.widget_added).getGlobalVisibleRect(badge);
        label.getGlobalVisibleRect(shown);
        // The icon shows 96 pixels wide, and the label fits on one line with its whole height
        // visible. The added badge shares the icon's top and right edges.
        assertEquals(96, icon.width());
        assertEquals(1, label.getLineCount());
        assertEquals(label.getHeight(), shown.height());
        assertEquals(icon.right, badge.right);
        assertEquals(icon.top, badge.top);
    }

    @Test
    public void aFullPageSendsTheNextShortcutToANewPage() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        // COUNT_Y placements still fit on the first page, as the next assertion checks; the one
        // after must open a second page.
        for (int i = 0; i < CellLayout.COUNT_Y; i++) {
            ShortcutPlacer.placeShortcut(launcher, "shortcut:deskclock");
        }
        assertEquals(1, launcher.getWorkspace().getScreenOrder().size());
        ShortcutPlacer.placeShortcut(launcher, "shortcut:deskclock");
        // Advances the main looper clock by 500 ms, so delayed work from the placement runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, launcher.getWorkspace().getScreenOrder().size());
        // The workspace has moved to the new page, index 1. Its first child is the standard label
        // view showing the desk clock title.
        assertEquals(1, launcher.getWorkspace().getCurrentPage());
        BubbleTextView view = (BubbleTextView) launcher.getWorkspace().getCurrentCellLayout().getChildAt(0);
        assertEquals(launcher.getString(R.string.jimmy_deskclock_title), view.getText().toString());
    }

    @Test
    public void tappingCleanPlaysTheChainThenShowsTheTip() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        pickClean(launcher);
        shadowOf(Looper.getMainLooper()).idle();
        CleanMasterView clean = (CleanMasterView) launcher.getWorkspace().getCurrentCellLayout().getChildAt(0);
        View ring = clean.findViewById(R.id.clear_background);
        // The ring is sized to the grid's icon size and has a background drawable.
        assertEquals(launcher.getGridProfile().iconSizePx, ring.getLayoutParams().width);
        assertNotNull(ring.getBackground());
        int layers = launcher.getDragLayer().getChildCount();
        // With cleanSkip set, a click adds no view to the drag layer. The static flag is reset at
        // once, so later clicks and other tests run the full sequence.
        CleanShortcut.cleanSkip = true;
        clean.performClick();
        CleanShortcut.cleanSkip = false;
        assertEquals(layers, launcher.getDragLayer().getChildCount());

        // A normal click adds a CleanContainer as the drag layer's top child, marks it running and
        // starts an animation on the ring.
        clean.performClick();
        CleanContainer container = (CleanContainer) launcher.getDragLayer()
                .getChildAt(launcher.getDragLayer().getChildCount() - 1);
        assertTrue(container.isRuning);
        Animation shrink = ring.getAnimation();
        assertNotNull(shrink);
        // A click while the clean runs keeps the same Animation object, so a repeat tap does not
        // restart it.
        clean.performClick();
        assertSame(shrink, ring.getAnimation());

        // After five seconds of looper time the sequence has ended. The container is stopped and
        // detached, a tip dialog shows clean_superb_now, and the ring is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(container.isRuning);
        assertEquals(null, container.getParent());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.clean_superb_now),
                ((TextView) tip.findViewById(R.id.tv_clear_master)).getText().toString());
        assertEquals(View.VISIBLE, ring.getVisibility());
    }

    @Test
    public void aSpinEndsWithTheRingAtTheMemoryInUse() {
        // Runs AsyncTask background work inline on the calling thread instead of on a separate
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With a quarter of total memory free, three quarters is in use: 0.75 × 360 = 270 degrees,
        // the sweep checked below.
        memory.availMem = CleanUtil.getTotalMemory() / 4;
        // The shadow ActivityManager hands this MemoryInfo to the code under test.
        shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        pickClean(launcher);
        CleanMasterView clean = (CleanMasterView) launcher.getWorkspace().getCurrentCellLayout().getChildAt(0);
        CleanShortcut.cleanSkip = true;
        clean.performClick();
        CleanShortcut.cleanSkip = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Draws the ring onto an offscreen canvas so the shadow canvas records its arcs; the arc
        // at index 1 is the one checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        clean.findViewById(R.id.clear_background).draw(canvas);
        assertEquals(270f, shadowOf(canvas).getDrawnArc(1).sweepAngle, 0.01f);
    }

    @Test
    public void widgetPickerAsksForAWidgetWithAFreshId() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        // Calls startWidgetPicker directly, without showing the dialog.
        new WidgetPickerDialog(launcher).startWidgetPicker();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        // Expects a start-for-result with request code 111, the widget pick action and an app
        // widget id extra.
        assertEquals(111, started.requestCode);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, started.intent.getAction());
        assertTrue(started.intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));
    }
}
