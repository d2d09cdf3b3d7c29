package com.veltavo.player.common.events

import com.veltavo.player.common.INVALID_STREAM_TIME
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.POSITION_UNSET
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.utils.log.PLogger

/**
 * A special [PlaybackEvent] that consumes the [PlayheadData] upon initialization.
 */
open class PlayheadAwarePlaybackEvent : PlaybackEvent() {

    private var _playheadData: PlayheadData? = null

    val playheadData: PlayheadData
        get() = _playheadData ?: run {
            PLogger.w(LOG_TAG, "Attempting to fetch playhead data before the event has " +
                    "been published.")
            // return an INVALID playhead object so all fields are considered invalid.
            PlayheadData(INVALID_STREAM_TIME, POSITION_UNSET, -1L)
        }

    /**
     * Captures the playhead once, at publish time; later reads of playheadData return this stored
     * value rather than the player's current position.
     */
    override fun initialize(playerId: PlayerId) {
        super.initialize(playerId)
        // A released scope gets the same invalid placeholder as an unpublished read, instead of a
        // lookup into that scope.
        _playheadData = if (Di.isScopeReleased(Di.toPlayerScopeId(playerId))) {
                // return an INVALID playhead object so all fields are considered invalid.
                PlayheadData(INVALID_STREAM_TIME, POSITION_UNSET, -1L)
            } else Di.injectFromPlayerScope<PlayheadDataProvider>(playerId).value.currentPlayheadData
    }

    companion object {
        private const val LOG_TAG = "PlayheadAwarePlaybackEvent"
    }
}
