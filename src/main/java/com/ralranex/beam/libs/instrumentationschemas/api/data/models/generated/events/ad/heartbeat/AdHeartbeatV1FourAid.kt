/*
 * Serializable holder for an optional copyCode, defaulting to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

@Serializable
class AdHeartbeatV1FourAid(
    val copyCode: String? = null,
)
