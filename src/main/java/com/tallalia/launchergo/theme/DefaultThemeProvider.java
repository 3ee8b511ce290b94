/*
 * Builds the launcher's all-apps container and popup container, caching one instance of each per
 * provider object. Each getter reads the current preference and builds a new container only when
 * nothing is cached or the cached object's type no longer matches the setting, so a changed
 * preference takes effect on the next call.
 */
package com.tallalia.launchergo.theme;

import android.content.Context;

import com.tallalia.launchergo.LauncherApp;
import com.tallalia.launchergo.allapps.theme.AllAppsContainer;
import com.tallalia.launchergo.allapps.theme.AllAppsGrid;
import com.tallalia.launchergo.allapps.theme.AllAppsList;
import com.tallalia.launchergo.popup.theme.PlainPopup;
import com.tallalia.launchergo.popup.theme.PopupContainer;
import com.tallalia.launchergo.popup.theme.ThemedPopup;

public class DefaultThemeProvider implements LauncherComponentFactory {

    private AllAppsContainer allAppsView;
    private PopupContainer popupView;

    @Override
    public AllAppsContainer getAllAppsView(Context context) {
        boolean useGrid = LauncherApp.getPreferences(context).useAllAppsGrid();
        // Rebuild when nothing is cached or the grid preference and the cached type disagree; e.g.
        // a cached AllAppsList with useGrid now true is replaced by a new AllAppsGrid, while a
        // matching instance is returned unchanged.
        if (allAppsView == null ||
                (useGrid && !(allAppsView instanceof AllAppsGrid)) ||
                (!useGrid && (allAppsView instanceof AllAppsGrid))) {
            allAppsView = useGrid ? new AllAppsGrid(context) : new AllAppsList(context);
        }
        return allAppsView;
    }

    @Override
    public PopupContainer getPopupView(Context context) {
        boolean useThemed = LauncherApp.getPreferences(context).useThemedPopup();
        // Same check for popups, except the plain case tests for being a PlainPopup rather than
        // for not being a ThemedPopup.
        if (this.popupView == null ||
                (useThemed && !(this.popupView instanceof ThemedPopup)) ||
                (!useThemed && !(this.popupView instanceof PlainPopup))) {
            this.popupView = useThemed ? new ThemedPopup() : new PlainPopup();
        }
        return this.popupView;
    }
}
