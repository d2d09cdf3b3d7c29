/*
 * Holds a buffer event's required action and an optional type; the null default lets decoding
 * accept a missing type.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackBufferV1Details(
  public val action: PlaybackBufferV1Action,
  public val type: PlaybackBufferV1Type? = null,
)
