/*
 * A closed set of four DRM types, each holding its own name as its string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes each constant by its name, which here matches value.
 */
@Serializable
public enum class DownloadPendingV1DrmType(
    public val `value`: String,
) {
    PLAYREADY("PLAYREADY"),
    CLEARKEY("CLEARKEY"),
    FAIRPLAY("FAIRPLAY"),
    WIDEVINE("WIDEVINE"),
}
