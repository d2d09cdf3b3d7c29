/*
 * Describes an ad break reported in a heartbeat, with its type, ad count, breakId and id, duration
 * and typeIndex.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

@Serializable
class AdHeartbeatV1AdBreak(
    val adBreakType: AdHeartbeatV1AdBreakType,
    val adCount: Int,
    val breakId: String,
    val duration: Double,
    val id: String,
    val typeIndex: Int
)
