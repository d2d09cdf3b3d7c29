/*
 * A serializable set of three download quality levels, each holding its name as value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

/**
 * Serialized form uses the constant name, identical to value.
 */
@Serializable
public enum class DownloadPendingV1MediaDownloadQuality(
    public val `value`: String,
) {
    GOOD("GOOD"),
    BETTER("BETTER"),
    BEST("BEST"),
}
