package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Playback

/**
 * Adds stream-wide data to the playback request attributes.
 */
interface EventStreamsStreamAttributes : EventStreamsPlaybackRequestAttributes {

    /**
     * The playlist id for the list the content belongs to
     */
    val playlistId: String?
        get() = null

    val clientStreamType: String?

    /**
     * The total time that has been spent watching this stream
     */
    val streamTimer: Playback.Duration

    /**
     * The id assigned by the stream provider
     * to the viewer's playback session for the current stream
     */
    val streamProviderSessionId: String
}
