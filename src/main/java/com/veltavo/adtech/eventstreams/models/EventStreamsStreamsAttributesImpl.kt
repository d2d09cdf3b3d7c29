/*
 * Holds per-stream attributes for event stream output and converts the core playback start type
 * and stream type into their event stream forms once, at construction. Callers either pass each
 * value directly or pass a StreamMetadata plus a watched duration, which the secondary constructor
 * unpacks.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.eventstreams.attributes.EventStreamsStreamAttributes

internal class EventStreamsStreamsAttributesImpl(
    streamProviderSessionId: String?,
    override val playbackId: String,
    playbackStartType: PlaybackStartType,
    override val streamTimer: Playback.Duration,
    override val videoId: String,
    streamType: StreamType,
    override val clientStreamType: String?,
    override val playlistId: String?
) : EventStreamsStreamAttributes {

    override val playbackStartType: EventStreamsPlaybackStartType = playbackStartType.toEventStreamsDomain()
    /**
     * A null session id becomes the literal "unknown", so this property is never null even though
     * the parameter may be.
     */
    override val streamProviderSessionId: String = streamProviderSessionId ?: "unknown"
    /**
     * Converted once here; for example a core STARTOVER stream is stored as LIVE and SIMULCAST as
     * CHANNEL.
     */
    override val streamType: EventStreamsStreamType = streamType.toEventStreamsDomain()

    /**
     * The watched duration becomes streamTimer; every other value is read from the metadata, with
     * playbackStartedBy supplying playbackStartType.
     */
    constructor(context: StreamMetadata, totalStreamWatched: Playback.Duration) : this(
        streamProviderSessionId = context.streamProviderSessionId,
        playbackId = context.playbackId,
        streamTimer = totalStreamWatched,
        videoId = context.videoId,
        streamType = context.streamType,
        clientStreamType = context.clientStreamType,
        playlistId = context.playlistId,
        playbackStartType = context.playbackStartedBy,
    )
}
