package com.veltavo.player.common.userpreferences

import io.reactivex.rxjava3.core.Single

interface PlayerUserPreferencesProvider {

    /**
     * Default reads deprecated currentUserPreference on every get and wraps that single value.
     */
    val playerUserPreferencesData: Single<PlayerUserPreferencesData>
        get() = Single.just(currentUserPreference)

    /**
     * Gets user's current preference to use during initialisation of the content.
     *
     * @return user's current preferences
     */
    @Deprecated("Use playerUserPreferencesData")
    val currentUserPreference: PlayerUserPreferencesData
}
