/*
 * Contract for tracking playback session ids by type and reading the ACTIVE one.
 */
package com.veltavo.player.utils.session

interface PlaybackSessionIdProvider {
    val sessions: Map<String, PlaybackSessionIdType>
    val activeSessionId: String
    fun startNewSession(type: PlaybackSessionIdType): String
    fun updateSession(playbackSessionId: String, desiredType: PlaybackSessionIdType)
}
