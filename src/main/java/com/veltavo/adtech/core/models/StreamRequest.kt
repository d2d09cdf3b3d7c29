/*
 * Declares the inputs needed to request a stream, including whether it is live.
 */
package com.veltavo.adtech.core.models

interface StreamRequest {
    val videoId: String
    val playbackId: String
    val initialStreamMode: StreamType
    val playbackStartType: PlaybackStartType
    val isLiveStream: Boolean
}
