/*
 * Serializable payload carrying the required edit identifier of an ad beacon error.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV1Content(
    val editId: String
)
