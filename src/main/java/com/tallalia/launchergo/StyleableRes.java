package com.tallalia.launchergo;

public final class StyleableRes {

    public static final class Styleable {
        /** Index 0 is the primary resource id, 1 the secondary one. */
        public static final int[] SubPreference = R.styleable.SubPreference;
    }
}
