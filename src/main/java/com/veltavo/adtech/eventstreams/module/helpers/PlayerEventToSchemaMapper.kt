/*
 * Turns either a player-state event or a coordinator event, plus a stream type, into a VideoPlayer
 * output event with an action chosen by the caller. The class holds no state, so one instance can
 * serve any number of calls in any order.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.modules.events.CoordinatorEvent
import com.veltavo.adtech.core.modules.events.PlayerStateEvent
import com.veltavo.adtech.eventstreams.models.toEventStreamsDomain
import com.veltavo.adtech.eventstreams.module.EventStreamsModule
import com.veltavo.adtech.eventstreams.schema.VideoPlayerSchema

internal class PlayerEventToSchemaMapper {
    /**
     * The video and playback ids are copied as they are, while the start type and the stream type
     * are converted into event-streams values.
     */
    fun makePlayerEvent(action: VideoPlayerSchema.Action, event: PlayerStateEvent, streamType: StreamType): EventStreamsModule.EventsModuleOutputEvent.VideoPlayer =
        EventStreamsModule.EventsModuleOutputEvent.VideoPlayer(
            action = action,
            videoId = event.videoId,
            playbackId = event.playbackId,
            playbackStartType = event.playbackStartType.toEventStreamsDomain(),
            streamType = streamType.toEventStreamsDomain(),
        )

    /**
     * Builds the same output as the overload above, but reads the start type from
     * playbackStartedBy.
     */
    fun makePlayerEvent(action: VideoPlayerSchema.Action, event: CoordinatorEvent, streamType: StreamType): EventStreamsModule.EventsModuleOutputEvent.VideoPlayer =
        EventStreamsModule.EventsModuleOutputEvent.VideoPlayer(
            action = action,
            videoId = event.videoId,
            playbackId = event.playbackId,
            playbackStartType = event.playbackStartedBy.toEventStreamsDomain(),
            streamType = streamType.toEventStreamsDomain(),
        )
}
