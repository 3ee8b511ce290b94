/*
 * Holds the settings package name as a non-final static string, beside an otherwise empty
 * singleton.
 */
package com.tallalia.launchergo.theme;

public final class SettingsConstants {

    public static final SettingsConstants INSTANCE = new SettingsConstants();


    public static String settingsPackage = "com.tallalia.launchergo.settings";

    private SettingsConstants() {
    }
}
