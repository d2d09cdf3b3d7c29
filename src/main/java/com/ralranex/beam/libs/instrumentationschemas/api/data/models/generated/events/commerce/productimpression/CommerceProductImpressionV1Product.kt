package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productimpression

import kotlinx.serialization.Serializable

/**
 * Only id is required; redemptionCode defaults to null when omitted.
 */
@Serializable
public class CommerceProductImpressionV1Product(
    /** The productId corresponding to the product impression */
    public val id: String,
    /** A redemption code for the impressed product */
    public val redemptionCode: String? = null,
)
