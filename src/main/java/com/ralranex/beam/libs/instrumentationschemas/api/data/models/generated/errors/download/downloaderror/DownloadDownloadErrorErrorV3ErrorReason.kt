/*
 * Two error reasons, TECHNICAL and BUSINESS, each with a value string equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadDownloadErrorErrorV3ErrorReason(val value: String) {
    TECHNICAL("TECHNICAL"),
    BUSINESS("BUSINESS"),
}
