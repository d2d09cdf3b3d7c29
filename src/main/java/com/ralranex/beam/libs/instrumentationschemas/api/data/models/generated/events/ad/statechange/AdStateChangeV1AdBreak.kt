package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

/**
 * Ad break details.
 */
@Serializable
public class AdStateChangeV1AdBreak(
    /**
     * Ad break type.
     */
    public val adBreakType: AdStateChangeV1AdBreakType,

    /**
     * Ad count within the ad break.
     */
    public val adCount: Int,

    /**
     * Break ID for the ad.
     */
    public val breakId: String,

    /**
     * Ad break duration.
     */
    public val duration: Double,

    /**
     * Ad break ID.
     */
    public val id: String,

    /**
     * Index of the ad break.
     */
    public val typeIndex: Int,
)
