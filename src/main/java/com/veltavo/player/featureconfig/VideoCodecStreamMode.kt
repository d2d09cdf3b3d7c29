/*
 * Collapses a StreamMode into one of two serializable values.
 */
package com.veltavo.player.featureconfig

import com.veltavo.player.common.models.StreamMode
import kotlinx.serialization.Serializable

@Serializable
enum class VideoCodecStreamMode {
    VOD, LIVE;

    companion object {
        fun from(streamMode: StreamMode): VideoCodecStreamMode =
            when {
                // Only live content maps to LIVE; every other mode falls back to VOD.
                streamMode.isLiveContent() -> LIVE
                else -> VOD
            }
    }
}
