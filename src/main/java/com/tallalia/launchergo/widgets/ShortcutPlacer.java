/*
 * Places a shortcut for an intent string on the launcher workspace, looking for free cells first
 * on the current page, then on each other page in workspace order, and finally on a newly created
 * screen. Once a cell is found it schedules a snap to that page, creates and stores the item
 * through the model, and adds a view for it to the workspace.
 */
package com.tallalia.launchergo.widgets;

import android.view.View;

import com.tallalia.launchergo.CellLayout;
import com.tallalia.launchergo.ItemInfo;
import com.tallalia.launchergo.Launcher;
import com.tallalia.launchergo.shortcut.ShortcutManager;
import com.tallalia.launchergo.shortcut.ShortcutView;

import java.util.ArrayList;

public class ShortcutPlacer {

    /**
     * The class-level lock serializes concurrent calls, so one placement finishes its find-and-add
     * before another starts searching.
     */
    public static synchronized void placeShortcut(final Launcher launcher, final String intent) {

        if (launcher == null) {
            return;
        }

        int[] spanXAndY = ShortcutManager.getShortcutSize(intent);
        CellLayout layout = launcher.getWorkspace().getCurrentCellLayout();
        int[] cellXAndY = new int[2];
        // findCellForSpan writes the chosen cell into cellXAndY and returns whether a spanX by
        // spanY block fit; every later attempt reuses this array.
        boolean result = layout.findCellForSpan(cellXAndY, spanXAndY[0], spanXAndY[1]);

        long screenId = launcher.getWorkspace().getScreenIdForPageIndex(launcher.getWorkspace().getCurrentPage());

        // No room on the current page: try the other pages, then a new one
        if (!result) {
            ArrayList<Long> screen = new ArrayList<Long>();
            screen.addAll(launcher.getWorkspace().getScreenOrder());
            if (screen.contains(screenId)) {
                // screenId is a primitive long, so this call boxes it and removes by value through
                // remove(Object), not by index.
                screen.remove(screenId);
            }

            for (Long i : screen) {
                layout = launcher.getWorkspace().getScreenWithId(i);
                if (layout != null) {
                    // The first other page with room wins and its id replaces screenId, so the
                    // snap and the new item both target it.
                    result = layout.findCellForSpan(cellXAndY, spanXAndY[0], spanXAndY[1]);
                    if (result) {
                        screenId = i;
                        break;
                    }
                }
            }
        }

        if (!result) {
            screenId = launcher.getModel().createNewScreen(launcher);
            // A non-positive id counts as a failed screen creation and leaves result false, so
            // nothing is placed.
            if (screenId > 0) {
                layout = launcher.getWorkspace().getScreenWithId(screenId);
                if (layout != null) {
                    result = layout.findCellForSpan(cellXAndY, spanXAndY[0], spanXAndY[1]);
                }
            }
        }

        if (result) {
            final int pageIndex = launcher.getWorkspace().getPageIndexForScreenId(screenId);
            // The snap runs 500 ms later through the workspace's message queue and rechecks that
            // the launcher still returns a workspace.
            launcher.getWorkspace().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (launcher.getWorkspace() != null) {
                        launcher.getWorkspace().snapToPage(pageIndex);
                    }
                }
            }, 500);
            ItemInfo itemInfo = launcher.getModel().createShortcutInfo(launcher
                    , intent
                    , -100
                    , screenId
                    , cellXAndY[0]
                    , cellXAndY[1]
                    , spanXAndY[0]
                    , spanXAndY[1]);

            if (itemInfo != null) {
                launcher.getModel().addItem(launcher, itemInfo);
                // A view from the shortcut view provider is preferred; otherwise the launcher
                // builds a standard shortcut view, and a null view ends placement after the item
                // has already been added to the model.
                ShortcutView shortcutView = launcher.getShortcutViewProvider().createShortcut(intent, layout, itemInfo);
                View view;
                if (shortcutView != null) {
                    view = shortcutView.getView();
                } else {
                    view = launcher.createShortcut(itemInfo);
                }
                if (view == null) {
                    return;
                }
                launcher.getWorkspace().addInScreen(view, itemInfo.container, itemInfo.screenId, itemInfo.cellX, itemInfo.cellY, itemInfo.spanX, itemInfo.spanY, true);
            }

        }
    }
}
