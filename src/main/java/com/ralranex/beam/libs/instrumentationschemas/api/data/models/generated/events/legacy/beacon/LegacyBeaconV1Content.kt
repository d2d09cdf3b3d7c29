/*
 * Serializable holder pairing a stream type with a video identifier; it has no behaviour.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon

import kotlinx.serialization.Serializable

@Serializable
public class LegacyBeaconV1Content(
  public val streamType: LegacyBeaconV1StreamType,
  public val videoId: String,
)
