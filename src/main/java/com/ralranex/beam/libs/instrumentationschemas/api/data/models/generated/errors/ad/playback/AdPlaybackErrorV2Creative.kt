/*
 * Serializable holder for an optional ad id, null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV2Creative(
    val adId: String? = null
)
