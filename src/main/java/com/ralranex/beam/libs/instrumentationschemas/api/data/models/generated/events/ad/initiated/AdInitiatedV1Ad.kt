package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

/**
 * Nested class for the Ad object in JSON schema
 */
@Serializable
public class AdInitiatedV1Ad(
    /**The type of the Ad being played.*/
    public val adType: AdInitiatedV1AdType,
    /**The duration of the ad.*/
    public val duration: Double,
    /**The unique identifier of the Ad being played.*/
    public val id: String,
    /**The position of the ad within the ad break.*/
    public val index: Int
)
