/*
 * Serializable content part of the beacon event, holding only an edit id.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import kotlinx.serialization.Serializable

@Serializable
class AdBreakBeaconV1Content(
    val editId: String
)
