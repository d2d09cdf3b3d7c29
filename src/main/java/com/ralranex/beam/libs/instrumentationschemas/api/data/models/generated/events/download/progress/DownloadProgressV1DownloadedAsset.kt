/*
 * Describes one downloaded asset for a progress event: its license URI, its quality level and two
 * Long expiry values, each serialized under its property name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
public class DownloadProgressV1DownloadedAsset(
  public val drmLicenseUri: String,
  public val licenseAvailableWindowExpiresAt: Long,
  public val mediaDownloadQuality: DownloadProgressV1MediaDownloadQuality,
  public val playbackAvailableWindowExpiresAt: Long,
)
