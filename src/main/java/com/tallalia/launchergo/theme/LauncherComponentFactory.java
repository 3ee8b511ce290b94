/*
 * Contract for supplying the all-apps container and the popup container, each built from a
 * caller-supplied Context.
 */
package com.tallalia.launchergo.theme;

import android.content.Context;

import com.tallalia.launchergo.allapps.theme.AllAppsContainer;
import com.tallalia.launchergo.popup.theme.PopupContainer;

public interface LauncherComponentFactory {

    public AllAppsContainer getAllAppsView(Context context);

    public PopupContainer getPopupView(Context context);
}
