package com.veltavo.player.common.events

import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.common.userpreferences.PlayerUserPreferences

/**
 * A [PlaybackEvent] dispatched when a player's configuration has changed.
 *
 * @param isOfflinePlayback If the player is playing downloaded content.
 * @param castConfig The [CastConfig], if any.
 * @param userPreferences The [PlayerUserPreferences] for a media session.
 * @param streamOverMobileNetwork Whether streaming over mobile networks is allowed.
 */
data class PlayerConfigChangeEvent(
    val isOfflinePlayback: Boolean,
    val castConfig: CastConfig?,
    val userPreferences: PlayerUserPreferences?,
    val streamOverMobileNetwork: Boolean
) : PlaybackEvent()
