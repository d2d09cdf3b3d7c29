/*
 * Three media quality levels, GOOD, BETTER and BEST, each with a value equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadDownloadErrorErrorV3MediaQuality(val value: String) {
    GOOD("GOOD"),
    BETTER("BETTER"),
    BEST("BEST"),
}
