package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults, so decoding fails if either is absent.
 */
@Serializable
class DownloadStateChangedV1VideoTrack(
    /** The DRM type applied to the video. */
    val drmType: DownloadStateChangedV1DrmType,
    val packageType: DownloadStateChangedV1PackageType
)
