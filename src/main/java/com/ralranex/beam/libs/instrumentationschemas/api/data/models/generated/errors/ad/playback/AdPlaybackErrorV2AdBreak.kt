package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

/**
 * Information about an ad break.
 */
@Serializable
public class AdPlaybackErrorV2AdBreak (

    /**
     * The unique ID of the ad break.
     */
    val id: String? = null,
)
