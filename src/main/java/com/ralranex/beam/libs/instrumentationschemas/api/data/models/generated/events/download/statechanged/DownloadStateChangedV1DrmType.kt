/*
 * Lists the DRM types an event can report; each constant's serial name and value field hold the
 * same string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding any name outside these four serial names fails.
 */
@Serializable
enum class DownloadStateChangedV1DrmType(val value: String) {

    @SerialName(value = "PLAYREADY") PLAYREADY("PLAYREADY"),
    @SerialName(value = "CLEARKEY") CLEARKEY("CLEARKEY"),
    @SerialName(value = "FAIRPLAY") FAIRPLAY("FAIRPLAY"),
    @SerialName(value = "WIDEVINE") WIDEVINE("WIDEVINE"),
}
