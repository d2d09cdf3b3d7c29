/*
 * Lists two error categories, TECHNICAL and BUSINESS, each carrying a string value identical to
 * its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

@Serializable
public enum class DownloadDownloadErrorErrorV1ErrorCategory(
    public val `value`: String
) {
    TECHNICAL("TECHNICAL"),
    BUSINESS("BUSINESS"),
}
