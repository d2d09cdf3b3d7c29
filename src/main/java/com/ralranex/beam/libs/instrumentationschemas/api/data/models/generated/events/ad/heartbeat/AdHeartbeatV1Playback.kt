package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

/**
 * Event field "playback".
 * Identifiers used for associating events with a playback session.
 *
 * Auto-generated from "ad.heartbeat" schema, do not edit.
 *
 * @param playbackId Unique identifier for the playback session.
 */
@Serializable
class AdHeartbeatV1Playback internal constructor(
    val playbackId: String
)
