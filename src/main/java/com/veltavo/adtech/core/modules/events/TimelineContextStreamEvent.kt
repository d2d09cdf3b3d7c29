/*
 * A StreamEvent that also exposes a TimelineContext value.
 */
package com.veltavo.adtech.core.modules.events

interface TimelineContextStreamEvent : StreamEvent {
    val timelineContext: TimelineContext
}
