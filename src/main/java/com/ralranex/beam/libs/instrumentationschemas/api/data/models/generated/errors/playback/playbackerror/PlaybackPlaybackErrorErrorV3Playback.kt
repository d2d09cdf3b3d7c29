/*
 * Describes the playback an error belongs to: playbackId and streamType are required, while
 * diagnostic, sub-classification and retry details default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
class PlaybackPlaybackErrorErrorV3Playback(
    val playbackId: String,
    val streamType: String,
    val diagnosticId: String? = null,
    val errorSubClassification: PlaybackPlaybackErrorErrorV3ErrorSubClassification? = null,
    val retryCount: Int? = null,
    val retryType: PlaybackPlaybackErrorErrorV3RetryType? = null,
)
