package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

/**
 * Represents the four aid in AdBeacon
 */
@Serializable
class AdBeaconV1FourAid(val copyCode: String? = null)
