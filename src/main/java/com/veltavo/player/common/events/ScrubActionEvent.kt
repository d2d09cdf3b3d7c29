package com.veltavo.player.common.events

import com.veltavo.player.common.core.ContentTime

/**
 * Data event to be emitted. Informs of a scrub to [scrubbedPosition].
 */
data class ScrubActionEvent internal constructor(
    val scrubbedPosition: ContentTime
) : PlaybackEvent()
