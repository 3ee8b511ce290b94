/*
 * Base type for shortcut views, used in the order createShortcut follows: setLauncher, then bind
 * to build the view, then getView to fetch it. refresh does nothing unless a subclass overrides
 * it.
 */
package com.tallalia.launchergo.shortcut;

import android.view.View;
import android.view.ViewGroup;

import com.tallalia.launchergo.Launcher;
import com.tallalia.launchergo.ItemInfo;

public abstract class ShortcutView {

    public abstract void setLauncher(Launcher launcher);

    public abstract void bind(ViewGroup layout, ItemInfo itemInfo);

    public abstract View getView();

    public void refresh() {
    }
}
