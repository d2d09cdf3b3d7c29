/*
 * Builds report data for a destroyed player under the PlayerCore component, with a fixed event
 * name and no download id.
 */
package com.veltavo.player.reporting.model

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.utils.DefaultTimestampProvider
import com.veltavo.player.utils.session.PlaybackSessionIdProvider

class PlayerDestroyedEventReportData(
    override val playerId: PlayerId
) : EventReportData {

    override val component: String
        get() = "PlayerCore"

    override val eventName: String
        get() = "PlayerDestroyed"

    /**
     * Looked up from the player's scope on every read, so it gives the session that is active when
     * read.
     */
    override val playbackSessionId: String
        get() = Di.getFromPlayerScope<PlaybackSessionIdProvider>(playerId)
            .activeSessionId

    override val downloadId: String?
        get() = null

    /**
     * Fixed once, when this object is constructed.
     */
    override val creationTimestampMs: Long = DefaultTimestampProvider.getNowMs()
}
