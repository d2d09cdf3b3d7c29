package com.veltavo.adtech.freewheel.videoview.events

import com.veltavo.adtech.core.modules.events.BeaconSentOutputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon

/**
 * A video-view beacon sent at the progress [event] that reached its content time.
 */
interface VideoViewBeaconSentOutputEvent : BeaconSentOutputEvent {
    override val beacon: VideoViewBeacon
    val event: PlaybackEvent.Progress
}
