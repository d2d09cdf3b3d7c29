/*
 * Wraps a playback error event together with the casting state and stream mode.
 */
package com.ralranex.player.overlay.beam.error.model

import com.veltavo.player.common.errors.CommonErrorCodeMapper
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamMode

data class ErrorEventState(
    val isCasting: Boolean,
    val streamMode: StreamMode,
    val event: PlaybackStateEvent.ErrorEvent,
    val displayErrorCode: Int = event.classification?.numeric
        ?: CommonErrorCodeMapper.map(event)
)
