/*
 * Serializable snapshot of one download: its identifier, media quality, and active, completed and
 * queued counts, keyed by the property names as written.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import kotlinx.serialization.Serializable

@Serializable
public class DownloadRenewalStartedV2Download(
    public val activeCount: Int,
    public val completedCount: Int,
    public val downloadId: String,
    public val mediaQuality: DownloadRenewalStartedV2MediaQuality,
    public val queuedCount: Int,
)
