/*
 * Another PopupContainer, also with no members of its own.
 */
package com.tallalia.launchergo.popup.theme;

public class ThemedPopup implements PopupContainer {
}
