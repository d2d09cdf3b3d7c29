/*
 * Serializable enum of two retry kinds, each holding a value string equal to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV4RetryType(
    val `value`: String,
) {
    FALLBACK("FALLBACK"),
    INTERNAL_RETRY("INTERNAL_RETRY"),
}
