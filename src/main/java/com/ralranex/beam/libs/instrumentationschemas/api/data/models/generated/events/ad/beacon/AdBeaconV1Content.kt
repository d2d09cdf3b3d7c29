package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

/**
 * Represents the content in AdBeacon
 */
@Serializable
class AdBeaconV1Content(val editId: String)
