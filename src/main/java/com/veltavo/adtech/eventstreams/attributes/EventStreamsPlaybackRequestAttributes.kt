/*
 * Identifies a playback request by its video id, playback id and stream type; here the start type
 * may be null.
 */
package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.eventstreams.models.EventStreamsPlaybackStartType
import com.veltavo.adtech.eventstreams.models.EventStreamsStreamType

interface EventStreamsPlaybackRequestAttributes {
    val videoId: String
    val playbackId: String
    val streamType: EventStreamsStreamType
    val playbackStartType: EventStreamsPlaybackStartType?
}
