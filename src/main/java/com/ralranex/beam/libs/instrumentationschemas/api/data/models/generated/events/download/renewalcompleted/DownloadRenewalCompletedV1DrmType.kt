/*
 * Enumerates the DRM schemes a renewal-completed download can report. kotlinx.serialization writes
 * each constant by its name, which matches its value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadRenewalCompletedV1DrmType(
    public val `value`: String,
) {
  PLAYREADY("PLAYREADY"),
  CLEARKEY("CLEARKEY"),
  FAIRPLAY("FAIRPLAY"),
  WIDEVINE("WIDEVINE"),
  ;
}
