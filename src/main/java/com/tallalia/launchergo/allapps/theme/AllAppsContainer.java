package com.tallalia.launchergo.allapps.theme;

/**
 * A view that shows all apps.
 */
public interface AllAppsContainer {
}
