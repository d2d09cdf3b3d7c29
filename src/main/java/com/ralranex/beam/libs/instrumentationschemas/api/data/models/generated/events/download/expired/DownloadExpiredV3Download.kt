package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any is absent. The counts are plain Int values with
 * no range check. The enum fields must match a listed constant.
 */
@Serializable
public class DownloadExpiredV3Download(
    /** Number of currently active/in-progress downloads at time of expiration. */
    public val activeCount: Int,
    /** Number of completed downloads at time of expiration. */
    public val completedCount: Int,
    /** Identifier of this download operation. */
    public val downloadId: String,
    /** What caused the download to expire: content version update, license expiry, or playable window expiry. */
    public val expirationReason: DownloadExpiredV3ExpirationReason,
    /** The quality tier of the download. */
    public val mediaQuality: DownloadExpiredV3MediaQuality,
    /** Number of queued (waiting) downloads at time of expiration. */
    public val queuedCount: Int,
)
