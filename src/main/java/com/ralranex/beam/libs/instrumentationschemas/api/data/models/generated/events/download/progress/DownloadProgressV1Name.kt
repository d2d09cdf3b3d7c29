/*
 * Enumerates four provider names, each carrying a value string identical to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadProgressV1Name(
  public val `value`: String,
) {
  AKAMAI("AKAMAI"),
  FASTLY("FASTLY"),
  GOOGLE("GOOGLE"),
  AMAZON("AMAZON"),
}
