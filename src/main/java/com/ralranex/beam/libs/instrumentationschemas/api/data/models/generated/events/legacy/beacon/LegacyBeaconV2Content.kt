/*
 * Holds a beacon's stream type and video identifier as a serializable value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.beacon

import kotlinx.serialization.Serializable

@Serializable
class LegacyBeaconV2Content(
  val streamType: LegacyBeaconV2StreamType,
  val videoId: String,
)
