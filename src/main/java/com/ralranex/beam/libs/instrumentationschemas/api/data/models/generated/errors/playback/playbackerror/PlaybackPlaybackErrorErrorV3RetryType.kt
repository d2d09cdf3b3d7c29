/*
 * Retry kinds a playback error may carry; default enum serialization writes the constant's name,
 * which here equals value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV3RetryType(val value: String) {
    FALLBACK("FALLBACK"),
    INTERNAL_RETRY("INTERNAL_RETRY"),
}
