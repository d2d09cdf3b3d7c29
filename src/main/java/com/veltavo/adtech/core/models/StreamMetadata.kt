package com.veltavo.adtech.core.models

/**
 * Metadata related to video stream being played.
 *
 * @param videoId ID of streamed video.
 * @param playbackId Playback ID of streamed video.
 * @param playlistId Playlist ID of streamed video.
 * @param streamType Type of stream, i.e. simulcast, vod or startover.
 * @param clientStreamType Stream type defined by client.
 * @param playbackStartedBy Type that defines action causing stream play start.
 * @param streamProviderSessionId Session ID assigned by stream provider.
 */
interface StreamMetadata {
    val videoId: String
    val playbackId: String
    /**
     * playlistId, clientStreamType and streamProviderSessionId are nullable. Every other property
     * must always be supplied.
     */
    val playlistId: String?
    val streamType: StreamType
    val clientStreamType: String?
    val playbackStartedBy: PlaybackStartType
    val streamProviderSessionId: String?
}
