/*
 * Serializable wrapper holding the playback identifier used by the payload's playback field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.forensics

import kotlinx.serialization.Serializable

@Serializable
public class AdForensicsV1Playback (
  public val playbackId: String,
)
