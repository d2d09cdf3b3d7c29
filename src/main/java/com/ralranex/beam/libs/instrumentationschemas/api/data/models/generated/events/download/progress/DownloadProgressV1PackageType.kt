/*
 * Lists the package formats HLS, DASH and HSS that a download progress event can carry.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadProgressV1PackageType(
  public val `value`: String,
) {
  HLS("HLS"),
  DASH("DASH"),
  HSS("HSS"),
}
