package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

/**
 * What caused the download to expire: content version update, license expiry, or playable window expiry.
 */
@Serializable
public enum class DownloadExpiredV3ExpirationReason(
    public val value: String,
) {
    /**
     * The JSON string comes from the constant name, not from value. Renaming a constant changes
     * the wire string.
     */
    CONTENT("CONTENT"),
    LICENSE("LICENSE"),
    PLAYABLE_WINDOW("PLAYABLE_WINDOW"),
}
