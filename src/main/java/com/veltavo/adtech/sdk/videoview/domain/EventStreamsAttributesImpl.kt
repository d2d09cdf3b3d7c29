/*
 * Assembles the full event-stream attribute set by delegating stream fields and playhead fields to
 * two separate objects, and derives the playback start type itself. The secondary constructor maps
 * a playback session and its current positions into those two objects. It converts positions to
 * milliseconds and picks the wall clock according to whether the stream is live.
 */
package com.veltavo.adtech.sdk.videoview.domain

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.eventstreams.attributes.EventStreamsAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsPlayheadAttributes
import com.veltavo.adtech.eventstreams.attributes.EventStreamsStreamAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.models.toEventStreamsDomain
import com.veltavo.adtech.sdk.compat.services.toCoreDomain
import com.veltavo.player.common.core.PlaybackType
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.toMilliseconds

internal class EventStreamsAttributesImpl(
    streamAttributes: EventStreamsStreamAttributes,
    playheadAttributes: EventStreamsPlayheadAttributes,
    playbackType: PlaybackType?
) : EventStreamsAttributes,
    EventStreamsStreamAttributes by streamAttributes,
    EventStreamsPlayheadAttributes by playheadAttributes {

    /**
     * This explicit value takes precedence over any delegated one. The secondary constructor
     * derives both from the same session playback type, so they match on that path.
     */
    override val playbackStartType: EventStreamsPlaybackStartType =
        playbackType.toCoreDomain().toEventStreamsDomain()

    /**
     * totalStreamWatched is wrapped as a duration unchanged, with no unit conversion, unlike the
     * two positions.
     */
    constructor(
        playbackSessionInfo: PlaybackSessionInfo,
        contentPosition: Position,
        streamPosition: Position,
        totalStreamWatched: Long
    ) : this(
        streamAttributes = EventStreamsStreamAttributesImpl(
            videoId = playbackSessionInfo.contentId,
            playbackId = playbackSessionInfo.playbackId,
            playbackStartType = playbackSessionInfo.playbackType.toCoreDomain().toEventStreamsDomain(),
            streamProviderSessionId = playbackSessionInfo.sessionId,
            streamType = playbackSessionInfo.streamMode.toCoreDomain().toEventStreamsDomain(),
            clientStreamType = playbackSessionInfo.clientStreamType,
            playlistId = playbackSessionInfo.playlistId,
            streamTimer = Playback.Duration(totalStreamWatched)
        ),
        playheadAttributes = EventStreamsPlayheadAttributesImpl(
            contentPosition = Playback.Position(contentPosition.toMilliseconds()),
            streamPosition = Playback.Position(streamPosition.toMilliseconds()),
            wallClock = if (playbackSessionInfo.streamMode.isLiveContent()) {
                // Live streams report the stream position as the wall clock, so a stream position
                // of 90 s gives 90000 ms, and any other mode reports 0.
                Playback.Position(streamPosition.toMilliseconds())
            } else Playback.Position(0L)
        ),
        playbackType = playbackSessionInfo.playbackType
    )
}
