/*
 * Serializable model holding one required editId string, for the content part of an ad playback
 * error.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV1Content(
    val editId: String
)
