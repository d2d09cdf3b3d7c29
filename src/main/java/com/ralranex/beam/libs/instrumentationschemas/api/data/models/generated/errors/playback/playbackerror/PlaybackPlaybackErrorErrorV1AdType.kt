/*
 * Lists the two ad account types a playback error can report, each serialized under the same
 * string its value holds.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackPlaybackErrorErrorV1AdType(val value: String) {
    @SerialName("AD_ACCOUNT")
    AD_ACCOUNT("AD_ACCOUNT"),
    @SerialName("AD_FREE_ACCOUNT")
    AD_FREE_ACCOUNT("AD_FREE_ACCOUNT")
}
