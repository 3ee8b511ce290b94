/*
 * A GridView marked as an AllAppsContainer, built from a context only.
 */
package com.tallalia.launchergo.allapps.theme;

import android.content.Context;
import android.widget.GridView;

public class AllAppsGrid extends GridView implements AllAppsContainer {

    public AllAppsGrid(Context context) {
        super(context);
    }
}
