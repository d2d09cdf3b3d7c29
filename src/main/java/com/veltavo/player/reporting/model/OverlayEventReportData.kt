/*
 * Wraps an overlay event payload with its component, event name, playback session and player,
 * fixes creationTimestampMs once at construction, and reports downloadId as null.
 */
package com.veltavo.player.reporting.model

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.utils.DefaultTimestampProvider

/**
 * Model for data that is reported by Player Overlay component on various player events.
 */
class OverlayEventReportData<T : Any>(
    overlayEventPayload: T,
    private val componentName: String,
    private val overlayEventName: String,
    private val sessionId: String,
    override val playerId: PlayerId
) : EventReportData {
    override val component: String
        get() = componentName
    override val eventName: String
        get() = overlayEventName
    override val playbackSessionId: String
        get() = sessionId
    /**
     * Evaluated once when the object is built, so repeated reads return the same time.
     */
    override val creationTimestampMs = DefaultTimestampProvider.getNowMs()
    val payload: T = overlayEventPayload
    override val downloadId: String?
        get() = null
}
