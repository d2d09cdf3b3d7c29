/*
 * Tracks playback session ids, which are random UUID strings, and their types in a concurrent map.
 * Making an id ACTIVE first removes whichever entry is currently ACTIVE from the map, rather than
 * demoting it. startNewSession is the only way to add ids; updateSession changes only ids already
 * in the map and otherwise logs an error along with the known ids.
 */
package com.veltavo.player.utils.session

import com.veltavo.player.utils.log.PLogger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class DefaultPlaybackSessionIdProvider : PlaybackSessionIdProvider {

    private companion object {
        private const val LOG_TAG = "DefaultPlaybackSessionIdProvider"
    }

    override val sessions = ConcurrentHashMap<String, PlaybackSessionIdType>()

    /**
     * Returns an empty string when no entry is ACTIVE.
     */
    override val activeSessionId: String
        get() = sessions
            .entries
            .firstOrNull { it.value == PlaybackSessionIdType.ACTIVE }
            ?.key
            .orEmpty()

    override fun startNewSession(type: PlaybackSessionIdType): String {
        val playbackId = UUID.randomUUID().toString()
        persistSession(playbackId, type)
        return playbackId
    }

    override fun updateSession(playbackSessionId: String, desiredType: PlaybackSessionIdType) {
        // Unknown ids are never added here, so a call with an unknown id changes nothing.
        if (sessions.containsKey(playbackSessionId)) {
            persistSession(playbackSessionId, desiredType)
            return
        }
        PLogger.e(
            tag = LOG_TAG,
            message = "Tried to update unknown playbackSessionId: $playbackSessionId - not allowed"
        )
        PLogger.d(
            message = "Known playback session ids: $sessions"
        )
    }

    private fun persistSession(playbackSessionId: String, type: PlaybackSessionIdType) {
        if (type == PlaybackSessionIdType.ACTIVE) {
            // With A ACTIVE and B PRELOAD, updateSession(B, ACTIVE) deletes A, so a later update
            // of A is rejected as unknown.
            clearActiveSession()
        }
        sessions.put(playbackSessionId, type)
    }

    private fun clearActiveSession() {
        sessions.entries.firstOrNull { it.value == PlaybackSessionIdType.ACTIVE }?.let { entry ->
            sessions.remove(entry.key)
        }
    }
}
