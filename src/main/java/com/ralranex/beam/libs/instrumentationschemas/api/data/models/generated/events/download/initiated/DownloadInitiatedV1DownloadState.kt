/*
 * Serializable snapshot of download-session state for the event, pairing artifact and session
 * identifiers with active and total download counts.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

@Serializable
public class DownloadInitiatedV1DownloadState(
    public val artifactId: String,
    public val downloadSessionId: String,
    public val numActiveDownloads: Int,
    public val totalDownloadsCount: Int,
)
