/*
 * Enumerates three serializable download quality tiers, each pairing its constant with a string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

/**
 * The download quality profile name
 */
@Serializable
public enum class DownloadStateChangedV2MediaQuality(
    public val `value`: String,
) {
  /**
   * Each value string repeats its constant's name.
   */
  GOOD("GOOD"),
  BETTER("BETTER"),
  BEST("BEST"),
}
