/*
 * Describes the stream behind a download renewal: its identifiers, manifest URI and video track.
 * All four have no defaults, so each is required when decoding JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import kotlinx.serialization.Serializable

@Serializable
public class DownloadRenewalCompletedV1Stream(
    public val manifestationId: String,
    public val manifestUri: String,
    public val titleId: String,
    public val videoTrack: DownloadRenewalCompletedV1VideoTrack,
)
