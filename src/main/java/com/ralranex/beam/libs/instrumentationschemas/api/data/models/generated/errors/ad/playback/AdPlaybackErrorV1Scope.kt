/*
 * Lists the error scopes, each carrying a value string identical to its constant's name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
enum class AdPlaybackErrorV1Scope(val value: String) {
    USER_FACING("USER_FACING"),
    BACKGROUND("BACKGROUND"),
}
