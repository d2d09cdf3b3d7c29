/*
 * Serializable holder for an optional component string, null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV2Omd(
    val component: String? = null
)
