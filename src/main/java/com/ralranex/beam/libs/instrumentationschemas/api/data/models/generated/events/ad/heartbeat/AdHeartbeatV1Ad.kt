/*
 * Describes one ad reported in a heartbeat by its type, duration, id and index.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

@Serializable
class AdHeartbeatV1Ad(
    val adType: AdHeartbeatV1AdType,
    val duration: Double,
    val id: String,
    val index: Int
)
