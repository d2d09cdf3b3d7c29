/*
 * Wraps a failure that retry logic may act on: either an I/O exception with its data and track
 * types, or a playback error event, each carrying its retry type.
 */
package com.veltavo.player.errors.recovery

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorRetryType

import java.io.IOException

internal sealed class RecoverableFailure(open val errorRetryType: ErrorRetryType) {

    data class IoFailure(
        val exception: IOException,
        override val errorRetryType: ErrorRetryType,
        val dataType: Int,
        val trackType: Int
    ) : RecoverableFailure(errorRetryType)

    data class PlaybackFailure(
        val errorEvent: PlaybackStateEvent.ErrorEvent,
        override val errorRetryType: ErrorRetryType
    ) : RecoverableFailure(errorRetryType)
}
