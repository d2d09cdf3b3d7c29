/*
 * Describes a pending download's video track, where the DRM type and the package type are both
 * optional and default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

@Serializable
public class DownloadPendingV1VideoTrack(
    public val drmType: DownloadPendingV1DrmType? = null,
    public val packageType: DownloadPendingV1PackageType? = null,
)
