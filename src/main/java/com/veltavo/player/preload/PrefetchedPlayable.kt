package com.veltavo.player.preload

import com.veltavo.player.common.models.Playable

/**
 * Data class to hold both sessionId and the corresponding Playable
 */
data class PrefetchedPlayable(
    val playbackSessionId: String,
    val playable: Playable,
)
