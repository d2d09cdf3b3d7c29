/*
 * Pairs a timed metadata item with a mutable published flag.
 */
package com.veltavo.player.events.timeline

import com.veltavo.player.common.events.TimedMetadata

internal data class TimedMetadataWithStatus(
    val timedMetadata: TimedMetadata,
    var published: Boolean = false
)
