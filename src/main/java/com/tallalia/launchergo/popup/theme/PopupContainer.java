package com.tallalia.launchergo.popup.theme;

/**
 * A popup of the home screen.
 */
public interface PopupContainer {
}
