/*
 * Serializable holder for a required playback id string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV2Details(
    val playbackId: String
)
