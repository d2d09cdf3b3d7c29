/*
 * Lists the two playback error types. Serialization writes each constant's name, which matches its
 * value string here.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV1Type(
    val value: String
) {
    FALLBACK("FALLBACK"),
    INTERNAL_RETRY("INTERNAL_RETRY")
}
