package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamType

/**
 * Convert the [PlaybackStartType] from the core library to an [EventStreamsPlaybackStartType]
 */
internal fun PlaybackStartType.toEventStreamsDomain() = when (this) {
    // There is no else branch, so a new PlaybackStartType value will not compile until it is
    // mapped here.
    PlaybackStartType.USER_INITIATED -> EventStreamsPlaybackStartType.USER_INITIATED
    PlaybackStartType.AUTO -> EventStreamsPlaybackStartType.AUTO
    PlaybackStartType.CONTINUOUS -> EventStreamsPlaybackStartType.CONTINUOUS
    PlaybackStartType.END_CARD -> EventStreamsPlaybackStartType.END_CARD
}

/**
 * Convert [StreamType] from the core library to an [EventStreamsStreamType]
 */
internal fun StreamType.toEventStreamsDomain() = when (this) {
    // The names differ between the two enums: SIMULCAST is reported as CHANNEL and STARTOVER as
    // LIVE.
    StreamType.SIMULCAST -> EventStreamsStreamType.CHANNEL
    StreamType.VOD -> EventStreamsStreamType.VOD
    StreamType.STARTOVER -> EventStreamsStreamType.LIVE
}
