package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.StreamTime

/**
 * A [StreamState] whose stream and content time come from a separate [StreamTime].
 *
 * The positions and watched durations are taken from [streamTime] once, when the instance is created;
 * everything else is read from [relativeStreamState].
 */
internal data class RelativeStreamStateImpl(
    val relativeStreamState: StreamState,
    val streamTime: StreamTime
) : StreamTime,
    StreamState by relativeStreamState {
    /**
     * These override the time members that would otherwise be delegated to relativeStreamState,
     * because StreamState extends StreamTime; removing them would report relativeStreamState's own
     * times instead.
     */
    override val streamPosition: Playback.Position = streamTime.streamPosition
    override val contentPosition: Playback.Position = streamTime.contentPosition
    override val totalStreamWatched: Playback.Duration = streamTime.totalStreamWatched
    override val totalContentWatched: Playback.Duration = streamTime.totalContentWatched
}
