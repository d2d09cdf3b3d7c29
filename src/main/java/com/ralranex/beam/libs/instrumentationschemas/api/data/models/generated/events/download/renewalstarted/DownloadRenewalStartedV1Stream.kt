/*
 * Groups the stream fields of a download renewal-started payload: manifestation ID, manifest URI,
 * title ID and nested video track.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.Serializable

@Serializable
public class DownloadRenewalStartedV1Stream(
    public val manifestationId: String,
    public val manifestUri: String,
    public val titleId: String,
    public val videoTrack: DownloadRenewalStartedV1VideoTrack,
)
