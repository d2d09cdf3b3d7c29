package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

/**
 * Event field "server".
 * Data about the server side.
 *
 * Auto-generated from "ad.heartbeat" schema, do not edit.
 *
 * @param source The source of the server side.
 * @param system The name of the system.
 */
@Serializable
class AdHeartbeatV1Server internal constructor(
    val source: String,
    val system: String
)
