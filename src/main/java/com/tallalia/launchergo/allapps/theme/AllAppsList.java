/*
 * A ListView marked as an AllAppsContainer, built from a context only.
 */
package com.tallalia.launchergo.allapps.theme;

import android.content.Context;
import android.widget.ListView;

public class AllAppsList extends ListView implements AllAppsContainer {

    public AllAppsList(Context context) {
        super(context);
    }
}
