/*
 * Serializable section holding the single playbackId string for an ad beacon error payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public class AdBeaconErrorV2Playback(
  public val playbackId: String,
)
