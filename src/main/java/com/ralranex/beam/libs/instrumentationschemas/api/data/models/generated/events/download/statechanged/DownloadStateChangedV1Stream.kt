/*
 * Describes the stream a download belongs to, grouping manifest and title identifiers with its
 * video track for serialization.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

@Serializable
class DownloadStateChangedV1Stream(
    val manifestationId: String,
    val manifestUri: String,
    val titleId: String,
    val videoTrack: DownloadStateChangedV1VideoTrack
)
