package com.ralranex.beam.libs.instrumentationschemas.api.`2`

import kotlinx.serialization.Serializable

/**
 * Represents the four aid in AdBeacon
 */
@Serializable
class AdBeaconV1FourAid(val copyCode: String? = null)
