/*
 * A PopupContainer with no members of its own.
 */
package com.tallalia.launchergo.popup.theme;

public class PlainPopup implements PopupContainer {
}
