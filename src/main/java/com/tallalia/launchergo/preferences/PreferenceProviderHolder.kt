/*
 * Gives callers an IPreferenceProvider for a context: the stored one if set, otherwise a newly
 * built PreferenceProvider.
 */
package com.tallalia.launchergo.preferences

import android.content.Context

object PreferenceProviderHolder {

    /**
     * getProvider treats null here as no stored provider.
     */
    private var cachedProvider: IPreferenceProvider? = null

    fun getProvider(context: Context): IPreferenceProvider {
        if (cachedProvider == null) {
            return PreferenceProvider(context)
        } else {
            return cachedProvider as IPreferenceProvider
        }
    }
}
