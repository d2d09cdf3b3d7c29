package com.veltavo.player.datasource

import com.veltavo.player.common.models.CdnInfo

/**
 * Minimal contract to Read CDN state
 */
internal interface CdnFallbackStateReader {
    /**
     * Return true if alternate CDN url domain should be used instead of primary CDN domain.
     */
    val isUsingAlternateCdn: Boolean

    /**
     * Return [CdnInfo] of the current stream.
     */
    val cdnInfo: CdnInfo?
}
