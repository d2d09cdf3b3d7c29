/*
 * Holds the required manifestation and title IDs of a pending download's stream, plus an optional
 * video track that defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.pending

import kotlinx.serialization.Serializable

@Serializable
public class DownloadPendingV1Stream(
    public val manifestationId: String,
    public val titleId: String,
    public val videoTrack: DownloadPendingV1VideoTrack? = null,
)
