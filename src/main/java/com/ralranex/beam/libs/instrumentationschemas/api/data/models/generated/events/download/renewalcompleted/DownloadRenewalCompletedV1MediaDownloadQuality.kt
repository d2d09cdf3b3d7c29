/*
 * Lists the three download quality tiers as serializable constants. Each value string equals the
 * constant's name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadRenewalCompletedV1MediaDownloadQuality(
    public val `value`: String,
) {
  GOOD("GOOD"),
  BETTER("BETTER"),
  BEST("BEST"),
  ;
}
