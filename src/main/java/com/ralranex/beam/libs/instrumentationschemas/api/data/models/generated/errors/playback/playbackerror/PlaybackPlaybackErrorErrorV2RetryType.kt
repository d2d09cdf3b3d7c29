/*
 * Lists the two retry kinds an error can report. Each SerialName equals its value, so the JSON
 * text and the value string always match.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV2RetryType(val value: String) {
    @SerialName("FALLBACK")
    FALLBACK("FALLBACK"),

    @SerialName("INTERNAL_RETRY")
    INTERNAL_RETRY("INTERNAL_RETRY")
}
