/*
 * Holds a seek's starting stream time and its requested destination stream time.
 */
package com.ralranex.beam.player.timelinemanager.common.models.seekmediator

import com.veltavo.player.common.core.StreamTime

data class SeekRequest(
    val seekStartPositionMs: StreamTime,
    val seekDestinationPositionMs: StreamTime
)
