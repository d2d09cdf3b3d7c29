/*
 * Three media quality levels reported with an expired download, each value matching its constant
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadExpiredV2MediaQuality (val value: String) {
    GOOD("GOOD"),
    BETTER("BETTER"),
    BEST("BEST")
}
