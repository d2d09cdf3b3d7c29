package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.Event

/**
 * Common stream event.
 */
interface StreamEvent : Event {
    /**
     * Tracked stream time.
     */
    val time: StreamTime

    /**
     * Indicates the time that was used to trigger the event.
     */
    val triggerTime: Playback.Position
}
