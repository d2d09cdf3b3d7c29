package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

/**
 * Holds information about the ad.
 */
@Serializable
public class AdPlaybackErrorV2Ad (

    /**
     * Unique ID of the ad.
     */
    val id: String? = null,
)
