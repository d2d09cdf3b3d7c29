/*
 * Playback section of an error event: playbackId and streamType are required, while the
 * diagnostic, sub-classification and retry fields default to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV4Playback(
    public val playbackId: String,
    public val streamType: String,
    public val diagnosticId: String? = null,
    public val errorSubClassification: PlaybackPlaybackErrorErrorV4ErrorSubClassification? = null,
    public val retryCount: Int? = null,
    public val retryType: PlaybackPlaybackErrorErrorV4RetryType? = null,
)
