/*
 * Lists the three media quality levels an error event can carry; each serializes to, and stores,
 * its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DownloadDownloadErrorErrorV2MediaQuality(val value: String) {
    @SerialName("GOOD") GOOD("GOOD"),
    @SerialName("BETTER") BETTER("BETTER"),
    @SerialName("BEST") BEST("BEST"),
}
