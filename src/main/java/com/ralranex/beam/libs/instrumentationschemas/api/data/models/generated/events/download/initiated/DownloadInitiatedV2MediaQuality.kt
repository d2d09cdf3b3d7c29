/*
 * Lists three media quality levels, and each constant stores its own name as its string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadInitiatedV2MediaQuality(public val `value`: String) {
  GOOD("GOOD"),
  BETTER("BETTER"),
  BEST("BEST"),
}
