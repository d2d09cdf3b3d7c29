/*
 * Wraps one PlaybackEvent as PlayerCore report data, taking the player id, session id and epoch
 * timestamp from the event and keeping the event as the payload.
 */
package com.veltavo.player.reporting.model

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.PlaybackEvent

data class PlaybackEventReportData(
    val playbackEvent: PlaybackEvent,
    override val downloadId: String? = null
) : EventReportData {

    override val component: String
        get() = "PlayerCore"

    /**
     * Uses the runtime subclass name, so each PlaybackEvent subtype is reported under its own
     * name.
     */
    override val eventName: String
        get() = playbackEvent.javaClass.simpleName

    override val playerId: PlayerId = playbackEvent.playerId

    override val playbackSessionId: String
        get() = playbackEvent.sessionId

    override val creationTimestampMs: Long = playbackEvent.epochTimestampMs

    val payload: PlaybackEvent = playbackEvent

}
