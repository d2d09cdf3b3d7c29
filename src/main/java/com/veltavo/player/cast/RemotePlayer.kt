/*
 * Extends the common player contract for a remote cast target with a cast event consumer, a
 * casting flag, an init step that takes a namespace option defaulting to false, and a way to push
 * user preference data.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData

interface RemotePlayer : Player {

    /**
     * Implementations get PlayerId.emptyId unless they override this getter.
     */
    override val playerId: PlayerId
        get() = PlayerId.emptyId

    val castEvents: CastEventConsumer

    val isCasting: Boolean

    fun init(isPerClassCastNamespaceEnabled: Boolean = false)

    fun updatePlayerUserPreferencesData(playerUserPreferenceData: PlayerUserPreferencesData)
}
