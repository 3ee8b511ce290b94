package com.tallalia.launchergo.clean;

import android.graphics.drawable.Drawable;

/**
 * A running process that a clean has handled.
 */
public class AppProcessInfo {
    public int uid;
    public int pid;
    public String processName;
    public boolean isSystem;
    public Drawable icon;
    public String appName;
    /** Private dirty memory in bytes. */
    public long memory;
}
