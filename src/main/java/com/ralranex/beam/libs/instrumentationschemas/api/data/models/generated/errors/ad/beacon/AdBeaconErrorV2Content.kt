/*
 * Holds one required editId string, serialized by kotlinx.serialization under that field name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV2Content(
    val editId: String
)
