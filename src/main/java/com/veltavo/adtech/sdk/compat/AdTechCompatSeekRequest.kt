package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.Playback
import com.veltavo.player.common.core.SeekInitiator

/**
 * Compat seek request to [destination] that carries the actual [seekInitiator].
 */
public data class AdTechCompatSeekRequest(
    val destination: Playback.Position,
    val seekInitiator: SeekInitiator,
)
