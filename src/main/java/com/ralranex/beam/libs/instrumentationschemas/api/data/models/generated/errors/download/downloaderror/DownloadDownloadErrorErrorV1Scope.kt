/*
 * Defines two error scopes, each holding a string value that matches its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadDownloadErrorErrorV1Scope(
  public val `value`: String,
) {
  RECOVERABLE("RECOVERABLE"),
  USER_FACING("USER_FACING"),
}
