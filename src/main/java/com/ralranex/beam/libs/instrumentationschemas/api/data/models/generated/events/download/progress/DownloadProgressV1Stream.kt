/*
 * Identifies the stream a download progress event refers to by manifestation, manifest URI and
 * title, plus its video track.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.progress

import kotlinx.serialization.Serializable

@Serializable
public class DownloadProgressV1Stream(
    public val manifestationId: String,
    public val manifestUri: String,
    public val titleId: String,
    public val videoTrack: DownloadProgressV1VideoTrack,
)
