package com.ralranex.beam.libs.instrumentationschemas.api.`2`

import kotlinx.serialization.Serializable

/**
 * Represents the content in AdBeacon
 */
@Serializable
class AdBeaconV1Content(val editId: String)
