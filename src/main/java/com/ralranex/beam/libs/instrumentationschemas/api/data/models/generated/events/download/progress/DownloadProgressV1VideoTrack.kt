/*
 * Describes the stream's video track by its DRM type and package type, and is nested inside the
 * stream data.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
public class DownloadProgressV1VideoTrack(
    public val drmType: DownloadProgressV1DrmType,
    public val packageType: DownloadProgressV1PackageType,
)
