package com.tallalia.launchergo;

/**
 * An item on the home screen: where it stands and which shortcut it is.
 */
public class ItemInfo {
    public long id;
    public long container;
    public long screenId;
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    public String intent;
}
