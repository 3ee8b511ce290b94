/*
 * Two membership tests over fixed shortcut id lists: isValidShortcut accepts thirteen ids, and
 * isContactShortcut accepts the three that ShortcutActions sends to the phone, contacts and
 * messaging apps.
 */
package com.tallalia.launchergo.shortcut;

import android.text.TextUtils;

public class ShortcutChecks {

    public static Boolean isValidShortcut(CharSequence shortcutId) {
        // A null or empty id returns false before any comparison.
        if (TextUtils.isEmpty(shortcutId)) {
            return false;
        }
        // equals is called on the CharSequence itself, so a StringBuilder holding the same text
        // gives false. This list differs from the cases in ShortcutActions.launchShortcut: more
        // and shuffle appear only here, and theme and feedback only there.
        if (shortcutId.equals("shortcut:browser") ||
                shortcutId.equals("shortcut:phone") ||
                shortcutId.equals("shortcut:contacts") ||
                shortcutId.equals("shortcut:mms") ||

                shortcutId.equals("shortcut:deskclock") ||
                shortcutId.equals("shortcut:clean") ||
                shortcutId.equals("shortcut:appstore") ||
                shortcutId.equals("shortcut:appall") ||
                shortcutId.equals("shortcut:more") ||

                shortcutId.equals("shortcut:keychangeskin") ||
                shortcutId.equals("shortcut:share") ||
                shortcutId.equals("shortcut:shuffle") ||
                shortcutId.equals("shortcut:search")) {
            return true;
        }
        return false;
    }

    public static Boolean isContactShortcut(CharSequence shortcutId) {
        if (TextUtils.isEmpty(shortcutId)) {
            return false;
        }
        if (shortcutId.equals("shortcut:phone") ||
                shortcutId.equals("shortcut:contacts") ||
                shortcutId.equals("shortcut:mms")) {
            return true;
        }
        return false;
    }

}
