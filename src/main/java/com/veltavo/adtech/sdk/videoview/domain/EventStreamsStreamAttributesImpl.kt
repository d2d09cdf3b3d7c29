/*
 * Immutable holder for a playback session's stream-level attributes, used as the stream delegate
 * of EventStreamsAttributesImpl.
 */
package com.veltavo.adtech.sdk.videoview.domain

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.eventstreams.attributes.EventStreamsStreamAttributes
import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.models.EventStreamsStreamType

/**
 * Only clientStreamType and playlistId may be null, and every other field must be supplied when
 * building it.
 */
internal class EventStreamsStreamAttributesImpl(
    override val videoId: String,
    override val playbackId: String,
    override val playbackStartType: EventStreamsPlaybackStartType,
    override val streamProviderSessionId: String,
    override val streamType: EventStreamsStreamType,
    override val clientStreamType: String?,
    override val playlistId: String?,
    override val streamTimer: Playback.Duration
) : EventStreamsStreamAttributes
