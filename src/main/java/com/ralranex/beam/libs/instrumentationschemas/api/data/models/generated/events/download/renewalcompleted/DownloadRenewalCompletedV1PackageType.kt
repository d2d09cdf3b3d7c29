/*
 * Names the stream package formats this event can carry. Each serializes as the constant's own
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadRenewalCompletedV1PackageType(
    public val `value`: String,
) {
  HLS("HLS"),
  DASH("DASH"),
  HSS("HSS"),
  ;
}
