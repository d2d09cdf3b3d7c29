/*
 * Serializable holder for the playback identifier string, which has no default, so decoding fails
 * when it is missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.`data`.models.generated.errors.ad.nonlinear

import kotlinx.serialization.Serializable

@Serializable
public class AdNonlinearErrorV1Playback(
  public val playbackId: String,
)
