package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

/**
 *  Playhead is the aggregation of the [streamPosition] and [contentPosition].
 *
 *  [streamPosition] is the position within the stream.
 *
 *  [contentPosition] is the position within the content.
 */

data class Playhead(
    val streamPosition: Playback.Position,
    val contentPosition: Playback.Position,
)
