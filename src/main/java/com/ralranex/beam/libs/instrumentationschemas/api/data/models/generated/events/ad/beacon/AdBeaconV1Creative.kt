package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

/**
 * Represents the creative in AdBeacon
 */
@Serializable
class AdBeaconV1Creative(
    val adId: String,
    val id: String,
    val adobe: AdBeaconV1Adobe? = null,
    val apiFramework: String? = null,
    val fourAid: AdBeaconV1FourAid? = null,
    val sequence: Int? = null,
    val universalAdId: String? = null,
)
