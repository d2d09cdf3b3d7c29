package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

/**
 * The downloadedAsset group includes information about the downloaded asset that expired.
 *
 * @property licenseAvailableWindowExpiresAt The [licenseAvailableWindowExpiresAt] is the timestamp at which the license availability window expires.
 * @property playbackAvailableWindowExpiresAt The [playbackAvailableWindowExpiresAt] is the timestamp at which the playback availability window expires.
 */
@Serializable
public class DownloadExpiredV1DownloadedAsset(
    public val licenseAvailableWindowExpiresAt: Long? = null,
    public val playbackAvailableWindowExpiresAt: Long? = null,
)
