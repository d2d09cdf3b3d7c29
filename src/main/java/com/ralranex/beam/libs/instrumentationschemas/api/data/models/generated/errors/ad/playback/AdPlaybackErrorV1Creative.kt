/*
 * Serializable model whose adId has a null default, so kotlinx decoding accepts input without that
 * field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV1Creative(
    val adId: String? = null
)
