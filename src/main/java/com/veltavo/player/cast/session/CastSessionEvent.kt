/*
 * Closed set of Cast session lifecycle events, emitted by the listener and relayed by the handler;
 * only Started and Ended carry data.
 */
package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType

sealed class CastSessionEvent {
    object Starting : CastSessionEvent()
    data class Started(val deviceName: String) : CastSessionEvent()
    /**
     * Emitted by the handler, not the listener, when start() finds an already connected session.
     */
    object PlaybackStart : CastSessionEvent()
    object StartFailed : CastSessionEvent()
    object Suspended : CastSessionEvent()
    object Resuming : CastSessionEvent()
    object Resumed : CastSessionEvent()
    object ResumeFailed : CastSessionEvent()
    object Ending : CastSessionEvent()
    data class Ended(val interruptedContentType: InterruptedContentType) : CastSessionEvent()
}
