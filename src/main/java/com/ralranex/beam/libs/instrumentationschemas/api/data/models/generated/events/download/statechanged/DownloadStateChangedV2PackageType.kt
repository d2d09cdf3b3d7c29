/*
 * Lists three serializable download package formats, each with a string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

/**
 * The download package type
 */
@Serializable
public enum class DownloadStateChangedV2PackageType(
    public val `value`: String,
) {
  /**
   * Value strings match the constant names exactly.
   */
  HLS("HLS"),
  DASH("DASH"),
  HSS("HSS"),
}
