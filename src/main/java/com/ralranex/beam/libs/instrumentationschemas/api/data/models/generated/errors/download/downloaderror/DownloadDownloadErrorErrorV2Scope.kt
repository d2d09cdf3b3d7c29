/*
 * Names the two error scopes, recoverable and user-facing. Each one serializes to, and stores, the
 * same uppercase string as its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DownloadDownloadErrorErrorV2Scope(val value: String) {
    @SerialName("RECOVERABLE") RECOVERABLE("RECOVERABLE"),
    @SerialName("USER_FACING") USER_FACING("USER_FACING"),
}
