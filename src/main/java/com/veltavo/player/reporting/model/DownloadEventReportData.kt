package com.veltavo.player.reporting.model

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.utils.DefaultTimestampProvider

/**
 * This is the model for data that is reported by the player on download events.
 */
class DownloadEventReportData<T : Any>(private val downloadEvent: T, private val id: String? = null) :
    EventReportData {
    /**
     * The reported name is the payload's runtime class name, so renaming that class changes what
     * gets reported.
     */
    override val eventName: String
        get() = downloadEvent::class.java.simpleName
    override val component: String
        get() = "DownloadManagerEventBus"
    override val downloadId: String?
        get() = id
    /**
     * Every download report carries the empty player id.
     */
    override val playerId: PlayerId = PlayerId.emptyId
    override val playbackSessionId: String?
        get() = null
    /**
     * Read once, when the report is built, not on each access.
     */
    override val creationTimestampMs: Long = DefaultTimestampProvider.getNowMs()
    val payload: T = downloadEvent
}
