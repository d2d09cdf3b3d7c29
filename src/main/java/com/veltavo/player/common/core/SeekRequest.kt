/*
 * Bundles a seek's current and requested playheads with its initiator and timeline.
 */
package com.veltavo.player.common.core

import com.veltavo.player.common.models.timeline.Timeline

data class SeekRequest(
    val currentPlayheadMs: StreamTime,
    val requestedPlayheadMs: StreamTime,
    val seekInitiator: SeekInitiator,
    val timeline: Timeline
)
