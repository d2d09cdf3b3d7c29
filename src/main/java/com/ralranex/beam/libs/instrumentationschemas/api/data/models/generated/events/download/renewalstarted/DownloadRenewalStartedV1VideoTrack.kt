/*
 * Holds the video track's DRM type and package type, encoded as a nested field of the stream
 * object.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.Serializable

@Serializable
public class DownloadRenewalStartedV1VideoTrack(
    public val drmType: DownloadRenewalStartedV1DrmType,
    public val packageType: DownloadRenewalStartedV1PackageType,
)
