package com.veltavo.adtech.freewheel.videoview.events

import com.veltavo.adtech.core.modules.events.BeaconAcknowledgedOutputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon

/**
 * The server's answer to a video-view beacon sent at the progress [event].
 */
interface VideoViewBeaconAcknowledgedOutputEvent : BeaconAcknowledgedOutputEvent {
    override val beacon: VideoViewBeacon
    val event: PlaybackEvent.Progress
}
