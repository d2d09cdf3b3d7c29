package com.veltavo.player.common.events

import com.veltavo.player.common.models.timeline.Range

/**
 * Indicates that the active [Range] has changed.
 */
data class ActiveRangeChangeEvent(
    /**
     * The new [Range] in view.
     */
    val range: Range,
    /**
     * Is the playhead at the start of the active [Range].
     */
    val atRangeStart: Boolean,
) : PlayheadAwarePlaybackEvent()
