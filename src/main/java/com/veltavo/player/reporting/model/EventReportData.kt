package com.veltavo.player.reporting.model

import com.veltavo.player.common.core.PlayerId

/**
 * An interface containing a set of properties that must be tracked by the player.
 */
interface EventReportData {
    /**
     * Name of the event being reported.
     */
    val eventName: String

    /**
     * Name of the subsystem emitting the event being reported.
     */
    val component: String

    /**
     * Unique identifier for the player instance that is emitting the event.
     */
    val playerId: PlayerId

    /**
     * Unique identifier for the current playback session, if any.
     *
     * If there is no playback session involved, the value should be null.
     */
    val playbackSessionId: String?

    /**
     * Unique identifier for the current download session, if the event is a download event,
     * null otherwise
     */
    val downloadId: String?

    /**
     * Time passed between epoch and the moment the event was created.
     */
    val creationTimestampMs: Long
}
