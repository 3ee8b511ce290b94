package com.tallalia.launchergo.preferences;

/**
 * What PreferenceProviderHolder hands out.
 */
public interface IPreferenceProvider extends LauncherPreferences {
}
