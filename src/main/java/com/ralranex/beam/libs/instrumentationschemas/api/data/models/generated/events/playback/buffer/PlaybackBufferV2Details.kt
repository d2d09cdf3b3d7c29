/*
 * Serializable buffer section that pairs a required action with an optional type, which decodes to
 * null when missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackBufferV2Details(
    val action: PlaybackBufferV2Action,

    val type: PlaybackBufferV2Type? = null
)
