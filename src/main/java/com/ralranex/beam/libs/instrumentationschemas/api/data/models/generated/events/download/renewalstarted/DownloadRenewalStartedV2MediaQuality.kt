/*
 * Serializable enum of three media quality levels. Each constant's SerialName and value string
 * equal its own name, so JSON carries GOOD, BETTER or BEST.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadRenewalStartedV2MediaQuality(
    public val `value`: String,
) {
  @SerialName("GOOD")
  GOOD("GOOD"),
  @SerialName("BETTER")
  BETTER("BETTER"),
  @SerialName("BEST")
  BEST("BEST"),
}
