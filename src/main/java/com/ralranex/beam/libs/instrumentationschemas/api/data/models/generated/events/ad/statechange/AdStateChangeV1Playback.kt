/*
 * Carries the single playback identifier that is attached to an ad state-change payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

@Serializable
public class AdStateChangeV1Playback(
  public val playbackId: String,
)
