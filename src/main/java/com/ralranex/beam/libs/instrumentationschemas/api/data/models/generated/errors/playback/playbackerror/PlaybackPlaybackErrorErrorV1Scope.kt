/*
 * Lists the two scopes a playback error can have. kotlinx serialization writes each constant's
 * name, which matches its value string here.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV1Scope(
    val value: String
) {
    RECOVERABLE("RECOVERABLE"),
    USER_FACING("USER_FACING")
}
