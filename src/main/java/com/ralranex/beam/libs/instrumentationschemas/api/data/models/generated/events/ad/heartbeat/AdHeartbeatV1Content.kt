/*
 * Carries the one required edit identifier; decoding fails when editId is absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

@Serializable
class AdHeartbeatV1Content (
    val editId: kotlin.String
)
