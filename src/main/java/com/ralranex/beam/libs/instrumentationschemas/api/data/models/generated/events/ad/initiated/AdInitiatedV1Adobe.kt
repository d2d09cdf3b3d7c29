/*
 * Holds the Adobe identifiers for a creative. Every field defaults to null, so decoded input may
 * leave out any of them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

@Serializable
class AdInitiatedV1Adobe(
    val advertiserId: String? = null,
    val campaignId: String? = null,
    val creativeName: String? = null,
    val lineItemId: String? = null,
    val placementId: String? = null,
)
