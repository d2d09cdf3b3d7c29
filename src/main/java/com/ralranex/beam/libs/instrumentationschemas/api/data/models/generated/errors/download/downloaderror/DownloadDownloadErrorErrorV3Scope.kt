/*
 * Lists the three scopes a download error can have, and each constant holds a string value
 * identical to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

/**
 * Error scope
 */
@Serializable
public enum class DownloadDownloadErrorErrorV3Scope(
  public val `value`: String,
) {
  RECOVERABLE("RECOVERABLE"),
  BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
  TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
}
