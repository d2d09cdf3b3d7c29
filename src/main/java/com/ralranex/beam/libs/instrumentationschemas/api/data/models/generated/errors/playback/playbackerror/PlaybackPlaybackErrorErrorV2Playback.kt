/*
 * Describes the playback an error belongs to. playbackId and streamType are required, while
 * sub-classification, retry count and retry type default to null when they are missing from
 * decoded JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
class PlaybackPlaybackErrorErrorV2Playback(
    val playbackId: String,
    val streamType: String,
    val errorSubClassification: PlaybackPlaybackErrorErrorV2ErrorSubClassification? = null,
    val retryCount: Int? = null,
    val retryType: PlaybackPlaybackErrorErrorV2RetryType? = null
)
