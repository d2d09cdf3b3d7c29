package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import kotlinx.serialization.Serializable

/**
 * Event field "playhead".
 * Playhead position of the player.
 *
 * Auto-generated from "ad.heartbeat" schema, do not edit.
 *
 * @param contentPosition Position in the content of the currently playing asset.
 * @param streamAdStartPosition Start position of the currently playing ad on the stream timeline.
 * @param streamBreakStartPosition Start position of the currently playing ad break on the stream timeline.
 * @param streamPosition Position on the stream timeline.
 */
@Serializable
class AdHeartbeatV1Playhead internal constructor(
    val contentPosition: Double,
    val streamAdStartPosition: Double,
    val streamBreakStartPosition: Double,
    val streamPosition: Double
)
