/*
 * Ranks download quality as GOOD, BETTER or BEST, and the downloaded asset stores one of these
 * levels.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadProgressV1MediaDownloadQuality(
  public val `value`: String,
) {
  GOOD("GOOD"),
  BETTER("BETTER"),
  BEST("BEST"),
}
