package com.veltavo.player.common.events

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.utils.DefaultTimestampProvider
import com.veltavo.player.utils.log.PLogger
import com.veltavo.player.utils.session.PlaybackSessionIdProvider

/**
 * Base class for all playback events published to the [PlaybackEventBus].
 */
sealed class PlaybackEvent {

    /**
     * Null until initialize runs on publish; until then playerId logs a warning and returns
     * PlayerId.emptyId.
     */
    private var _playerId: PlayerId? = null

    /**
     * The timestamp of this Event in nanoseconds.
     */
    val timestampNs: Long = DefaultTimestampProvider.getNowNano()

    /**
     * The epoch timestamp of this Event in milliseconds.
     */
    val epochTimestampMs: Long = DefaultTimestampProvider.getNowMs()

    /**
     * The ID of the [PlayerScope] that published this [PlaybackEvent].
     *
     * Can be set internally by [initialize].
     */
    val playerId: PlayerId
        get() = _playerId ?: run {
            PLogger.w(LOG_TAG, "PlayerId has not yet been set. Was the event published on " +
                    "the event bus?")
            // Return an empty [PlayerId] instead of throwing so try-catches aren't needed when
            // accessing [playerId].
            PlayerId.emptyId
        }

    /**
     * Lazy: the scope lookup runs on first read and the result is kept, so a read before
     * initialize caches the empty-playerId result.
     */
    open val sessionId: String by lazy { getSafeStringFromPlayerScope() }

    /**
     * Called when this [PlaybackEvent] is first published to the [PlaybackEventBus].
     *
     * Used internally to set the [PlayerId] associated with the publishing [PlayerScope].
     */
    open fun initialize(playerId: PlayerId) {
        // A second call only warns; the new ID still replaces the old one, but a sessionId already
        // read keeps its value.
        if (_playerId != null) PLogger.w(LOG_TAG,
            "PlayerId has already been set. Shouldn't be set again.")
        _playerId = playerId
    }

    /**
     * Safely fetches the active session ID from the [PlayerScope].
     * For a [PlayerScope] that has been released, or if fetching fails, an empty [String]
     * is returned.
     */
    private fun getSafeStringFromPlayerScope(): String {
        // A released scope and a failed lookup both yield an empty string, so reading sessionId
        // never throws.
        if (!Di.isScopeReleased(Di.toPlayerScopeId(playerId))) {
            try {
                return Di.getFromScope<PlaybackSessionIdProvider>(Di.toPlayerScopeId(playerId))
                    .activeSessionId
            } catch (e: Exception) {
                PLogger.w(LOG_TAG, e, "Failed to fetch sessionId")
            }
        }
        return EMPTY_SESSION_ID
    }

    private companion object {
        private const val LOG_TAG = "PlaybackEvent"
        private const val EMPTY_SESSION_ID = ""
    }
}
