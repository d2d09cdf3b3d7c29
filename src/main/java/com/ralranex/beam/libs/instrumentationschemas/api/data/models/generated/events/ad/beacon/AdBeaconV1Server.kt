/*
 * Serializable source and system strings, carried as the server part of an ad beacon.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconV1Server(
    val source: String,
    val system: String,
)
