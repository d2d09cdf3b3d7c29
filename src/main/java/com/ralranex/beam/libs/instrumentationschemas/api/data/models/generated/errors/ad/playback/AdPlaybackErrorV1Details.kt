/*
 * Serializable model holding a required playbackId; kotlinx decoding fails when that field is
 * missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV1Details(
    val playbackId: String
)
