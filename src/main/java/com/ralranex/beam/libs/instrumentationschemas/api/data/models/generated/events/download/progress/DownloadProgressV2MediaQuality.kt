/*
 * Lists three media quality levels. Serialization writes each constant's name, and its value
 * string repeats that name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadProgressV2MediaQuality(val value: String) {
    GOOD("GOOD"),
    BETTER("BETTER"),
    BEST("BEST"),
}
