/*
 * Carries optional advertiser, campaign, creative, line item and placement identifiers; any field
 * absent from decoded input becomes null via its default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

@Serializable
class AdHeartbeatV1Adobe (
    val advertiserId: kotlin.String? = null,
    val campaignId: kotlin.String? = null,
    val creativeName: kotlin.String? = null,
    val lineItemId: kotlin.String? = null,
    val placementId: kotlin.String? = null
)
