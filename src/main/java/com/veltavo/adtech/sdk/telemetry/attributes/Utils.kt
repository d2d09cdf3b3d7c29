/*
 * Converts a core StreamType into the manifest type that telemetry reports.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes

fun StreamType.toStreamingManifestType(): PlaybackAttributes.StreamingManifestType {
    return when (this) {
        // Only VOD maps to STATIC, and every other stream type falls to DYNAMIC, including any
        // value added later.
        StreamType.VOD -> PlaybackAttributes.StreamingManifestType.STATIC
        else -> PlaybackAttributes.StreamingManifestType.DYNAMIC
    }
}
