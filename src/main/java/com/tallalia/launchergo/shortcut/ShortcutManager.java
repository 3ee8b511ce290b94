/*
 * Creates and caches view objects for shortcuts placed on the launcher, and answers static
 * questions about shortcut ids: whether an id is known, its size pair and its title. Of the ids
 * createShortcut switches on, only clean produces a view. createShortcut sets the launcher and
 * binds the view before caching it under its id, and getShortcut looks it up later. release drops
 * both the cache and the launcher reference; a later createShortcut builds a fresh map but passes
 * the views a null launcher.
 */
package com.tallalia.launchergo.shortcut;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tallalia.launchergo.Launcher;
import com.tallalia.launchergo.R;
import com.tallalia.launchergo.ItemInfo;

import java.util.HashMap;
import java.util.Map;

public class ShortcutManager {

    private Launcher launcher;
    /**
     * Created on the first createShortcut call; null again after release.
     */
    private Map<String, ShortcutView> shortcutViews = null;

    public ShortcutManager(Launcher launcher){
        this.launcher = Launcher.getLauncher(launcher);
    }

    public void release(){
        if (shortcutViews != null) {
            shortcutViews.clear();
            shortcutViews = null;
        }
        if (launcher != null) {
            launcher = null;
        }
    }

    /**
     * A null id throws from the String switch. Ids other than clean return null and leave the map
     * untouched.
     */
    public ShortcutView createShortcut(String shortcut, ViewGroup layout, ItemInfo itemInfo) {
        if (shortcutViews == null) {
            shortcutViews = new HashMap<>();
        }

        ShortcutView shortcutView = null;
        switch (shortcut) {
            case "shortcut:deskclock":
                break;
            case "shortcut:clean":
                // setLauncher has to come before bind, because CleanShortcut.bind inflates its
                // view with the inflater that setLauncher creates.
                shortcutView = new CleanShortcut();
                shortcutView.setLauncher(launcher);
                shortcutView.bind(layout, itemInfo);
                // A second clean shortcut replaces the first in the map, so getShortcut returns
                // only the latest one.
                shortcutViews.put("shortcut:clean", shortcutView);
                break;
            case "shortcut:wallpaper":
                break;
        }

        return shortcutView;
    }

    public ShortcutView getShortcut(CharSequence shortcutId) {
        if (shortcutViews != null) {
            // HashMap.get relies on the key's equals and hashCode, so only a String id finds the
            // entry; another CharSequence with the same text returns null.
            return shortcutViews.get(shortcutId);
        }
        return null;
    }

    public static Boolean isKnownShortcut(CharSequence shortcutId) {
        if (TextUtils.isEmpty(shortcutId)) {
            return false;
        }
        return "shortcut:deskclock".equals(shortcutId)
                || "shortcut:clean".equals(shortcutId)
                || "shortcut:search".equals(shortcutId)
                || "shortcut:wallpaper".equals(shortcutId);
    }

    public static int[] getShortcutSize(String shortcutId) {
        int[] size = new int[2];
        // deskclock and search get {4, 1}; every other id, including an unknown or null one, gets
        // {1, 1}.
        if ("shortcut:deskclock".equals(shortcutId)) {
            size[0] = 4;
            size[1] = 1;
        } else if ("shortcut:search".equals(shortcutId)) {
            size[0] = 4;
            size[1] = 1;
        } else {
            size[0] = 1;
            size[1] = 1;
        }
        return size;
    }

    public static CharSequence getShortcutTitle(Context context, String shortcutId){
        CharSequence title = "";
        // Ids without a case keep the empty title; a null id throws from the switch.
        switch (shortcutId) {
            case "shortcut:deskclock":
                title = context.getString(R.string.jimmy_deskclock_title);
                break;
            case "shortcut:clean":
                title = context.getString(R.string.jimmy_clean_title);
                break;
            case "shortcut:appstore":
                title = context.getString(R.string.jimmy_appstore_title);
                break;
            case "shortcut:appall":
                title = context.getString(R.string.jimmy_appall_title);
                break;
            case "shortcut:theme":
                title = context.getString(R.string.jimmy_theme_title);
                break;
            case "shortcut:wallpaper":
                title = context.getString(R.string.jimmy_wallpaper_title);
                break;
            case "shortcut:search":
                title = context.getString(R.string.jimmy_search_title);
                break;
            case "shortcut:keychangeskin":
                title = context.getString(R.string.jimmy_onekey_title);
                break;
            case "shortcut:feedback":
                title = context.getString(R.string.jimmy_feedback_title);
                break;
            case "shortcut:more":
                title = context.getString(R.string.jimmy_more_title);
                break;
        }
        return title;
    }

}
