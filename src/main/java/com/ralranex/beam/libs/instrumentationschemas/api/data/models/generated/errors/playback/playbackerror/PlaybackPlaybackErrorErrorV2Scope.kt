/*
 * Lists two error scopes. SerialName fixes each constant's JSON text, and value holds the same
 * string for code that reads it directly.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV2Scope(val value: String) {
    @SerialName("RECOVERABLE")
    RECOVERABLE("RECOVERABLE"),

    @SerialName("USER_FACING")
    USER_FACING("USER_FACING")
}
