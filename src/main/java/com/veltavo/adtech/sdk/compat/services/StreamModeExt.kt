/*
 * Classifies a stream's mode into the core stream type that the ad layer uses.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode

val StreamInfo.streamType: StreamType get() = streamMode.toCoreDomain()

/**
 * Both start-over modes give STARTOVER. Null and any other mode fall back to VOD.
 */
fun StreamMode?.toCoreDomain(): StreamType = when (this) {
    is StreamMode.StartOverLive,
    is StreamMode.StartOverOnNow,
    -> StreamType.STARTOVER
    is StreamMode.Channel -> StreamType.SIMULCAST
    else -> StreamType.VOD
}
