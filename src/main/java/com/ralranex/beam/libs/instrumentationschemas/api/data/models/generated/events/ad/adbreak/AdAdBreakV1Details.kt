/*
 * Holds the ad break section of an ad break event payload; kotlinx.serialization generates its
 * serializer, so it can be encoded as a nested JSON object.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak

import kotlinx.serialization.Serializable

@Serializable
class AdAdBreakV1Details(
    val action: AdAdBreakV1Action,
    val adBreakType: AdAdBreakV1AdBreakType,
    val adCount: Int,
    val breakId: String,
    val duration: Double,
    val id: String,
    val typeIndex: Int,
)
