package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

/**
 * Adobe ad metadata.
 */
@Serializable
public class AdStateChangeV1Adobe(
    /**
     * Advertiser ID.
     */
    public val advertiserId: String? = null,

    /**
     * Campaign ID.
     */
    public val campaignId: String? = null,

    /**
     * Creative name.
     */
    public val creativeName: String? = null,

    /**
     * Line item ID.
     */
    public val lineItemId: String? = null,

    /**
     * Placement ID.
     */
    public val placementId: String? = null,
)
