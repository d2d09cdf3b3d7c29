package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

/**
 * Nested class for the AdBreak object in JSON schema
 */
@Serializable
public class AdInitiatedV1AdBreak(
    /**The type of the Ad Break.*/
    public val adBreakType: AdInitiatedV1AdBreakType,
    /**The number of ads inside of the ad break.*/
    public val adCount: Int,
    /**The unique identifier for the ad break.*/
    public val breakId: String,
    /**The duration of the ad break.*/
    public val duration: Double,
    /**The identifier of the ad break.*/
    public val id: String,
    /**The position of the ad break for its type.*/
    public val typeIndex: Int
)
