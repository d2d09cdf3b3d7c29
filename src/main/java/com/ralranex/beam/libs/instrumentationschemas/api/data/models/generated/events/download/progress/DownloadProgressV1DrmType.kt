/*
 * Lists the DRM schemes a progress event can report, and each constant's value string matches its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadProgressV1DrmType(
  public val `value`: String,
) {
  PLAYREADY("PLAYREADY"),
  CLEARKEY("CLEARKEY"),
  FAIRPLAY("FAIRPLAY"),
  WIDEVINE("WIDEVINE"),
}
