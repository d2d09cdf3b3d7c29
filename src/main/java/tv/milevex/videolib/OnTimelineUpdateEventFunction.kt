/*
 * Function value that hands each timeline update event to the manager, which passes timeline and
 * duration on.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.TimelineUpdatedEvent

internal class OnTimelineUpdateEventFunction(private val receiver: PlayerSDKPlayerManager) : (TimelineUpdatedEvent) -> Unit {
    override fun invoke(p1: TimelineUpdatedEvent) = receiver.onTimelineUpdateEvent(p1)
}
