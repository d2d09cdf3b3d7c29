/*
 * Lists the asset kinds a download-expired event can name, each with a value string identical to
 * its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

/**
 * The type of asset
 */
@Serializable
public enum class DownloadExpiredV1AssetType(public val `value`: String) {
  FEATURE("FEATURE"),

  EPISODE("EPISODE"),

  EXTRA("EXTRA"),

  PROMO("PROMO"),

  PREVIEW("PREVIEW"),

  NON_VIDEO_AD("NON_VIDEO_AD"),

  VIDEO_AD("VIDEO_AD"),

  PAUSE_AD("PAUSE_AD"),

  CLIP("CLIP"),
}
